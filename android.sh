#!/usr/bin/env bash
# Build step, run by mvn: puts the classes of the AARs that Maven copied to target/aar into
# target/android, and links their resources with the game's manifest (src/test/AndroidManifest.xml)
# through Debian's aapt, giving the R classes and the resource apk that Robolectric reads.
set -euo pipefail
out=$PWD/target/android
rm -rf "$out" target/r && mkdir -p "$out/com/android/tools" target/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../${aar##*/}")
  (cd "$out" && jar xf "../../$dir/classes.jar")
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/test/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/r -F "$out/resources.ap_"
javac -d "$out" $(find target/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/test/AndroidManifest.xml" "$out/resources.ap_" com.brineria.game \
  > "$out/com/android/tools/test_config.properties"
