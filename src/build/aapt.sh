#!/usr/bin/env bash
# The build's aapt step: R.java for the app and for every AAR package, and the resource table for Robolectric.
# usage: aapt.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1; target=$2; aars=$target/aars

# aapt v1 can't read a few AGP-era forms in the AARs' res: fix the exploded copies, never the originals.
for res in "$aars"/*/res; do
    [ -d "$res" ] || continue
    find "$res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g; s#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="$1"/>#g' {} +
    find "$res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
done

args=(-S "$base/src/main/res")
for res in "$aars"/*/res; do
    [ -n "$(ls -A "$res" 2>/dev/null)" ] && args+=(-S "$res")
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/aapt" "$target/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/aapt" --output-text-symbols "$target/aapt" -F "$target/resources.ap_"
python3 "$base/src/build/lib-r.py" "$target/aapt/R.txt" "$target/generated-sources/aapt" "$aars"/*
