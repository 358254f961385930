/*
 * An empty deprecated abstract class that declares no members.
 */
package app.sdk.instance;

@Deprecated
public abstract class LegacyInstance {
}
