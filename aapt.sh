#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied every AAR to target/aars/<artifactId>.aar (compile scope) and
# target/test-aars/ (test scope). Usage: aapt.sh <basedir> <build dir> <java.home>
set -euo pipefail
BASE=$1 TARGET=$2 JAR="$3/bin/jar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/r
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then   # Debian's aapt 1 and framework-res.apk
  [ "$(id -u)" = 0 ] || { echo "aapt.sh: as root run: apt-get update && apt-get install -y aapt android-framework-res" >&2; exit 1; }
  echo "aapt.sh: installing aapt and android-framework-res with apt-get"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends aapt android-framework-res >/dev/null
fi

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# 1. unpack each AAR to a folder beside it; its classes (classes.jar + libs/*.jar) go
#    into the main / test output directory, where javac and surefire find them
unpack_aars() {   # <folder of .aar files> <classes destination>
  local aar d j stamp
  mkdir -p "$2/.aars"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; stamp="$2/.aars/$(basename "$d")"
    [ -d "$d" ] && [ "$stamp" -nt "$aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
    done
    touch "$stamp"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$TARGET/aars" "$TARGET/classes"
unpack_aars "$TARGET/test-aars" "$TARGET/test-classes"

# 2. aapt over the app's res (first = highest priority) and each AAR's res
APP_PKG=$(manifest_package "$MANIFEST")
RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
for d in "$TARGET"/aars/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(manifest_package "$d/AndroidManifest.xml")
  # an R class already written by hand in the source tree (e.g. pl.droidsonroids.gif.R) wins
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [ ! -f "$BASE/src/main/java/${p//.//}/R.java" ] && EXTRA+=("$p")
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J "$GEN" ${EXTRA_JOINED:+--extra-packages "$EXTRA_JOINED"} \
  -F "$TARGET/resources.ap_"

# 3. tell Robolectric where the manifest and the binary resources are
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt.sh: R for $APP_PKG + ${#EXTRA[@]} library packages, $TARGET/resources.ap_"
