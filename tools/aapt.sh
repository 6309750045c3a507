#!/usr/bin/env bash
# Run by the build (generate-sources): puts each unpacked AAR's classes on the class path, links
# src/main/res with the AARs' res folders through Debian's aapt, writes R for the app and for each
# AAR package, and tells Robolectric where the resources, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aars" "$t/aar-res" "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"
res_args=(-S src/main/res)
packages=()
for file in "$t"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar="$t/aars/$name"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d "$t/classes"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    rm -rf "$t/aar-res/$name" && cp -r "$aar/res" "$t/aar-res/$name"
    # This aapt takes ids in values only as <item type="id" .../>.
    find "$t/aar-res/$name" -path '*values*' -name '*.xml' -exec sed -i -E \
      's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$t/aar-res/$name")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
base=$(pwd)
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.obvevan.wishlist
PROPS
