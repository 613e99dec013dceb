#!/bin/bash
# Stands in for the Android Gradle plugin's resource step: unpacks the AARs (their classes go to
# target/classes), jetifies the support-library ones, runs Debian's aapt to make R.java for the app
# and every library package plus the resources apk, and writes Robolectric's test_config.properties.
set -e
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
cd "$target"
rm -rf aars generated-sources/r && mkdir -p aars generated-sources/r classes test-classes/com/android/tools
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  if [[ $n == library-3.4.0 ]]; then
    java -cp "$target/jetifier/*" "$base/tools/Jetify.java" "$f" "$target/jetified.aar"
    [[ -f jetified.aar ]] && mv jetified.aar "$f"  # no output when it was already converted
  fi
  mkdir -p "aars/$n" && unzip -qo "$f" -d "aars/$n"
  for j in "aars/$n/classes.jar" aars/$n/libs/*.jar; do
    [[ -f $j ]] && { unzip -qo "$j" -d classes -x 'META-INF/*' 2>/dev/null || [[ $? == 11 ]]; }
  done
  if [[ -d aars/$n/res ]]; then
    # aapt v1 rejects format= on android: attributes and the <id name=.../> tag of newer AARs.
    find "aars/$n/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's/<attr format="[^"]*" (name="android:\w+")/<attr $1/g; s/(<attr name="android:\w+") format="[^"]*"/$1/g; s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
    res+=(-S "aars/$n/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aars/$n/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$fw" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lorvovan.welou
PROPS
