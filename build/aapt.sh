#!/usr/bin/env bash
# Generates R (for li.yapp.sdk and each AAR's package) and resources.ap_ with Debian's aapt, and the
# test_config.properties through which Robolectric finds them. Each AAR that pom.xml lists is unpacked
# (once per version) and its classes.jar goes into the build's classes.
# Usage: aapt.sh <basedir> <target> <local maven repository>
set -euo pipefail
base=$1; target=$2; aars=$target/aar
mkdir -p "$aars" "$target/classes"
sed -n 's#.*<groupId>\([^<]*\)</groupId><artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*#\1 \2 \3#p' "$base/pom.xml" |
while read -r g a v; do
  f=$3/${g//.//}/$a/$v/$a-$v.aar
  d=$aars/$a-$v
  [ -d "$d" ] && continue
  python3 -m zipfile -e "$f" "$d"
  python3 -m zipfile -e "$d/classes.jar" "$target/classes"
  for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then python3 -m zipfile -e "$j" "$target/classes"; fi; done
done
# The old aapt does not know some forms that newer AARs use.
for f in "$aars"/*/res/values*/*.xml; do
  [ -e "$f" ] || continue
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "$f"
done
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$base/src/main/assets"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=li.yapp.sdk
EOP
