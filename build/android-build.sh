#!/bin/bash
# Build step run by Maven (generate-sources): stages the sources that are in the
# build, unpacks the AARs into the class path and links all Android resources
# with Debian's aapt2 into target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: a copy of src/main/java less the files listed in build/excluded-sources.txt.
rm -rf $T/staged-src
mkdir -p $T/staged-src
cp -r src/main/java/. $T/staged-src/
grep -v '^\s*\(#\|$\)' build/excluded-sources.txt | while read -r f; do
  rm -f "$T/staged-src/$f"
done

# 2. AARs: classes into target/classes (test AARs into target/test-aar-classes), resources compiled.
mkdir -p $T/classes $T/test-aar-classes $T/aar-x $T/res-flat
unpack() { # aar, class dir
  local d=$T/aar-x/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    unzip -qq -o "$1" -d "$d"
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} + 2>/dev/null || true
  fi
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null
  # Kotlin finds a library's top-level functions (e.g. lifecycleScope) through its module file.
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null; done
  return 0
}
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-aar-classes; done
LINK=(); PKGS=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  unpack "$a" $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $T/res-flat/$n.zip ] || aapt2 compile --dir "$d/res" -o $T/res-flat/$n.zip
    LINK+=(-R $T/res-flat/$n.zip)
  fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# R classes that the code imports from packages of libraries that stubs/ stands in for.
PKGS+=(com.bytedance.sdk.openadsdk com.m7.imkfsdk com.moor.imkf com.doris.media.picker)

# 3. The stand-ins' resources (stubs/res), then the app's, linked over the libraries'.
rm -f $T/res-flat/app.zip $T/res-flat/stubs.zip
if [ -d stubs/res ]; then
  aapt2 compile --dir stubs/res -o $T/res-flat/stubs.zip
  LINK+=(-R $T/res-flat/stubs.zip)
fi
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${LINK[@]}" -R $T/res-flat/app.zip "${ASSETS[@]}" \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -o $T/resources.ap_
