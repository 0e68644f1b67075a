#!/bin/bash
# Run by Maven (pom.xml, phase initialize) from the project root.
# 1. Stages src/main/java into target/src-build and stubs/ into target/stubs-build, less the
#    files listed in build/not-compiled.txt.
# 2. Unpacks each AAR (target/aar-files, copied there by Maven) and puts its classes
#    on the class path (target/classes).
# 3. Compiles the app's and the AARs' resources with Debian's aapt: R.java for the app's package
#    and every package whose R the code or the libraries import, and the resource apk that
#    Robolectric loads.
set -euo pipefail
T=target
rm -rf $T/src-build $T/stubs-build
mkdir -p $T/src-build $T/stubs-build $T/classes $T/generated-sources/r
cp -r src/main/java/. $T/src-build/
cp -r stubs/. $T/stubs-build/
awk '{sub(/#.*/, ""); if ($1 != "" && $1 !~ /^stubs\//) print $1}' build/not-compiled.txt | (cd $T/src-build && xargs -r rm -f)
awk '{sub(/#.*/, ""); if ($1 ~ /^stubs\//) print substr($1, 7)}' build/not-compiled.txt | (cd $T/stubs-build && xargs -r rm -f)

if [ ! -f $T/aar/.unzipped ] || [ pom.xml -nt $T/aar/.unzipped ]; then
  rm -rf $T/aar
  for a in $T/aar-files/*.aar; do
    n=$(basename "$a" .aar); mkdir -p "$T/aar/$n"
    unzip -qo "$a" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$T/aar/$n" 2>/dev/null || true
  done
  for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes || true; fi
  done
  touch $T/aar/.unzipped
fi

# Resources of the libraries, less the entries that Debian's aapt (API 29) can't read.
R=$T/aar-res
FW=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $R/.done ] || [ pom.xml -nt $R/.done ] || [ build/prepare.sh -nt $R/.done ] || [ build/filter_res.py -nt $R/.done ]; then
  rm -rf $R; mkdir -p $R
  for d in $T/aar/*/; do
    n=$(basename "$d")
    [ -d "$d/res" ] || continue
    [ -n "$(ls -A "$d/res")" ] || continue
    cp -r "$d/res" "$R/$n"
    grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/' > "$R/$n.package"
  done
  python3 build/filter_res.py $R
  touch $R/.done
fi

PKGS="com.xiaofeng.xchat_core:com.xiaofeng.xchat_framework:com.solnovo:com.xiaofeng.erban:com.example.erban_main"
for p in $R/*.package; do PKGS="$PKGS:$(cat "$p")"; done
ARGS=()
for d in $R/*/; do ARGS+=(-S "$d"); done
mkdir -p $T/res-apk; rm -f $T/res-apk/resources.ap_
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${ARGS[@]}" \
  -I $FW --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/res-apk/resources.ap_ "${ASSETS[@]}" 2>&1 | grep -v -E '^(warning|    |Warning)' || true
[ -f $T/res-apk/resources.ap_ ] || { echo "aapt failed"; exit 1; }
python3 build/restore_attrs.py $T/generated-sources/r/androidx/core/R.java

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res-apk/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ayome.sg
P
