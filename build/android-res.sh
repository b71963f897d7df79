#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   $1 project basedir  $2 build dir (target)  $3 aapt  $4 framework-res.apk
# Expects maven-dependency-plugin to have copied AARs into target/aar-files (main) and
# target/test-aar-files (test-only).
set -euo pipefail
base=$1; target=$2; aapt=${3:-/usr/bin/aapt}; fw=${4:-/usr/share/android-framework-res/framework-res.apk}
for f in "$aapt" "$fw"; do
  [ -e "$f" ] || { echo "missing $f: run 'apt-get update && apt-get install -y aapt android-framework-res unzip'" >&2; exit 1; }
done
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# --- unzip the AARs that maven-dependency-plugin copied ---
rm -rf "$target/aars" "$target/test-aars"
for kind in aar test-aar; do
  for f in "$target/$kind-files"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    # test-aar-files holds every AAR of the test class path: keep only the test-only ones
    [ "$kind" = test-aar ] && [ -f "$target/aar-files/$n.aar" ] && continue
    mkdir -p "$target/${kind}s/$n"; unzip -qo "$f" -d "$target/${kind}s/$n"
  done
done
# aapt v1 does not know the short <id name=".."/> form that AAPT2-era AARs use in values
for v in "$target"/aars/*/res/values*/*.xml; do
  [ -f "$v" ] && sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
done

# --- classes.jar (+ libs/*.jar) of each AAR onto the class path ---
for d in "$target"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" || true
  done
done
for d in "$target"/test-aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/test-classes" || true
  done
done

rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

# --- resources: app res first (highest priority), then every AAR's res as overlay ---
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$target"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d%/}/res")
    [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"

# --- tell Robolectric where the binary resources and manifest are ---
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} library packages"
