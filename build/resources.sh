#!/bin/bash
# Unpacks the androidx AARs that Maven copied to target/aar, makes R and the resources apk with
# Debian's aapt, and tells Robolectric where the manifest and the apk are.
set -euo pipefail
T=target
rm -rf $T/aar/unzipped $T/generated-sources/r
mkdir -p $T/aar/unzipped $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() packages=()
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/unzipped/$name
  unzip -q -o "$aar" -d "$dir"
  # Main AARs go with the app's classes; those only the tests bring go with the tests' classes.
  classes=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && classes=$T/classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 takes ids only as items.
    find "$dir/res" -name '*.xml' -path '*values*' \
      -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.caltavik.standbydisplay
EOF
