#!/usr/bin/env bash
# Run by the pom at generate-sources: puts the AARs' classes on the class path, and makes R and
# the resource table with Debian's aapt from src/main/res and the AARs' (normalised) res.
set -euo pipefail
cd "$(dirname "$0")"
T=${ANDROID_BUILD_DIR:-target}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=() packages=()
# unzip's exit codes 1 (a warning, e.g. an empty classes.jar) and 11 (nothing to extract) are fine.
unz() { local rc=0; unzip -q -o "$@" || rc=$?; [ $rc -le 1 ] || [ $rc -eq 11 ]; }
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unz "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unz "$jar" -d "$T/classes" -x "META-INF/*"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt is older than the AARs: rewrite what it can't read.
    find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e '
      s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
      s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(unzip -p "$aar" AndroidManifest.xml | perl -ne 'print $1 if /package="([^"]+)"/')
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalriRex.smart.bellvantage.smartscale
PROPS
