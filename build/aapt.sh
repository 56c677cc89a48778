#!/bin/bash
# Unpacks the classes of the AAR dependencies and compiles the resources with aapt:
# R classes for the app and each library, and the resource package Robolectric reads.
set -e
T=target
S=""; P=""
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -f "$a" ] || continue
  out=$T/classes
  if [[ $a == $T/aar/test/* ]]; then [ -f $T/aar/main/${a##*/} ] && continue; out=$T/test-classes; fi
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  mkdir -p $out
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  if [ -d $d/res ]; then
    # aapt takes an id as <item type="id">, not the short <id> tag of aapt2
    find $d/res -name '*.xml' -path '*/values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    S="$S -S $d/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && [ -d $d/res ] && P="$P:$pkg"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${P#:}" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.at.virbac
P
