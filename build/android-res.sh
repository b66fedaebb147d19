#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes onto the class path, their res/ and
# manifest beside them; then Debian's aapt makes R for the app and for every library package.
set -e
cd "$(dirname "$0")/.."
out=target/classes
mkdir -p $out target/aar-x target/generated-sources/r
extra=""
res=""
for a in target/aar/*.aar; do
  d=target/aar-x/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  # exit code 11: no META-INF to leave out
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  extra="$extra${extra:+:}$pkg"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  --extra-packages "$extra" -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -J target/generated-sources/r -F target/resources.ap_
