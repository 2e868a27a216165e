#!/bin/bash
# Compiles Android resources with Debian's aapt and puts AAR classes on the class path.
# Called by exec-maven-plugin in generate-sources:
#   build/aapt.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# 0. unzip the AARs that maven-dependency-plugin copied to target/aars/{main,test}/*.aar
for f in "$OUT"/aars/*/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
done

# 0b. apklibs (source-form libraries): sources into one generated source root, res and package to aapt
APKSRC=$OUT/generated-sources/apklib; rm -rf "$APKSRC"; mkdir -p "$APKSRC"
for f in "$OUT"/apklibs/*.apklib; do
  [ -f "$f" ] || continue
  d=${f%.apklib}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  [ -d "$d/src" ] && cp -r "$d/src/." "$APKSRC/"
done

# 1. classes.jar (and libs/*.jar) of every AAR: main ones into target/classes, test ones into target/test-classes
for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for aar in "$OUT"/aars/$scope/*/; do
    [ -d "$aar" ] || continue
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  done
done

# 2. resources of the app first (highest priority), then of every main AAR
RES=(-S "$BASE/res")
PKGS=()
for aar in "$OUT"/aars/main/*/; do
  [ -d "$aar" ] || continue
  [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ] && RES+=(-S "${aar}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
for d in "$OUT"/apklibs/*/; do
  [ -d "$d" ] || continue
  [ -d "${d}res" ] && RES+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$BASE/assets" ] && ASSETS=(-A "$BASE/assets")

CMD=("$AAPT" package -f -m --auto-add-overlay
     -M "$BASE/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}"
     -I "$FRAMEWORK"
     -J "$GEN" -F "$OUT/resources.ap_")
[ -n "$EXTRA" ] && CMD+=(--extra-packages "$EXTRA")
echo "${CMD[*]}" > "$OUT/aapt-command.txt"
"${CMD[@]}"

# 3. Robolectric build-system properties
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASE/assets
android_custom_package=$PKG
PROPS
