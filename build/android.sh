#!/usr/bin/env bash
# Android's part of the build, run by Maven at generate-sources after the AARs are copied into
# target/aar: unpacks them, puts their classes on the class path (target/classes), links the resources with
# Debian's aapt into target/resources.ap_ and the R classes, and points Robolectric at both.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
for file in "$out"/aar/*.aar; do
    aar=${file%.aar}
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    [ -f "$aar/classes.jar" ] && (cd "$out/classes" && jar xf "$aar/classes.jar")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/resources.ap_" -J "$out/generated-sources/r"
# uz.uza.news.Manifest is committed with the sources.
rm -f "$out/generated-sources/r/uz/uza/news/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=uz.uza.news
PROPS
