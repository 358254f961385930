/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package ad.sdk.event;

public class AdMarker {

}
