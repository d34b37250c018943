#!/bin/bash
# Unzips the AARs copied by Maven, compiles the resources with Debian's aapt into R.java (app and every library
# package) and a resources apk, and points Robolectric at them.
set -e
T=${1:-target}
rm -rf $T/aar $T/libs $T/generated-sources/r && mkdir -p $T/aar $T/libs $T/generated-sources/r $T/test-config/com/android/tools
pkgs=() res=()
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/libs
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.apk
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.landevio
P
