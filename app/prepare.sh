#!/bin/bash
# Lays out the app's build inputs for Maven (run in generate-sources):
# - target/app-src: src/main/java less R.java (aapt writes R) and the files that left-out.txt names;
# - the AARs' res rewritten for aapt 1, linked with src/main/res into target/resources.ap_;
# - R.java for the app and, extending its nested classes, one for every library package;
# - test_config.properties, which points Robolectric at the manifest and the resource APK.
set -e
APP=$(cd "$(dirname "$0")" && pwd); ROOT=$(dirname "$APP"); T=$APP/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/app-src" "$T/generated-sources/r" "$T/res"
mkdir -p "$T/app-src" "$T/generated-sources/r" "$T/res" "$T/test-config/com/android/tools"

grep -o '^src/[^ ]*' "$APP/left-out.txt" > "$T/left-out.list" || true
echo src/main/java/net/selrotia/info3/R.java >> "$T/left-out.list"
(cd "$ROOT" && find src/main/java -name '*.kt' -o -name '*.java' | grep -vxF -f "$T/left-out.list" \
  | sed 's|^src/main/java/||' | (cd src/main/java && xargs cp --parents -t "$T/app-src"))

fix_values() { find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
  -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' {} +; }
fix_ids() { find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +; }

cp -r "$ROOT/src/main/res" "$T/res/_app"; fix_ids "$T/res/_app"
RES=(-S "$T/res/_app"); PKGS=()
for d in "$ROOT"/libs/target/aars/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then cp -r "$d/res" "$T/res/$n"; fix_values "$T/res/$n"; fix_ids "$T/res/$n"; RES+=(-S "$T/res/$n"); fi
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
# The manifest's package is the application id; R stays in the code's package, as Android's build writes it.
aapt package -f -m --auto-add-overlay --custom-package net.selrotia.info3 -I "$FW" -M "$ROOT/src/main/AndroidManifest.xml" \
  "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"

R=$T/generated-sources/r/net/selrotia/info3/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$R"
TYPES=$(sed -n -E 's/.*public static class ([a-z_]+) \{.*/\1/p' "$R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = net.selrotia.info3 ] && continue
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends net.selrotia.info3.R.$t {}"; done
    echo "}"; } > "$T/generated-sources/r/${p//.//}/R.java"
done

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=net.selrotia.info3
PROPS
