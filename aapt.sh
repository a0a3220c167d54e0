#!/bin/bash
# unpack aar classes into target/classes, build resources apk and R classes
set -e
cd "$(dirname "$0")"
T="${1:-$PWD/target}"
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(); P=()
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  [ -d $d/res ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=($p)
done
rm -f $T/aar/material/res/drawable-v21/avd_*_password.xml $T/aar/material/res/drawable-v21/design_password_eye.xml
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "$extra:com.fawry.aait.sa"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brareto.sa
P
