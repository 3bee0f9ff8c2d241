#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): android-res.sh <folder of copied AARs> <target>.
# Unpacks every AAR, puts its classes.jar on the class path (into target/classes), and runs
# Debian's aapt once over the app's res and every AAR's res: R for info.jm.project and for each
# library package (same ids), and target/app.ap_, the resource APK that Robolectric loads.
# The fonts the code names (R.font.robotolight, robotobold, robotomedium) are copies of Debian's
# Roboto (package fonts-roboto), made here under those names.
set -euo pipefail
aars=$1
target=$2
app=$(cd "$(dirname "$0")/.." && pwd)/src/main
framework=/usr/share/android-framework-res/framework-res.apk
roboto=/usr/share/fonts/truetype/roboto/unhinted/RobotoTTF
command -v aapt >/dev/null && [ -f "$framework" ] && [ -d "$roboto" ] ||
  { echo "android-res.sh: needs Debian's aapt, android-framework-res and fonts-roboto" >&2; exit 1; }

fonts=$target/generated-res
rm -rf "$fonts" && mkdir -p "$fonts/font"
for style in Light Bold Medium; do
  cp "$roboto/Roboto-$style.ttf" "$fonts/font/roboto${style,,}.ttf"
done

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/classes"
res=()
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" -S "$fonts" "${res[@]}" \
  -A "$app/assets" -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"
