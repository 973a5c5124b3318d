#!/usr/bin/env bash
# Unpacks every AAR fetched into $1, puts their classes into the class output (so that the compilers and
# tests see them), then lets Debian's aapt write R.java for the app and every library package, and
# the resource apk that Robolectric reads.
set -euo pipefail
aars=$1 target=$2
res=() packages=com.cyrorex.common
mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir" && touch "$dir"
  fi
  [ "$target/classes/.aars" -nt "$dir" ] || unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  if [ -d "$dir/res" ]; then
    # aapt v1 takes an id declared in values only in the <item type="id"> form
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
touch "$target/classes/.aars"
rm -rf "$target/main-src"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_"
