#!/bin/sh
# Starts RainbowFirm on Linux. The code's Windows paths map here: the page URL
# file:///C://Dev//RainbowFirm//... reads, drive letter and all, under /C:/Dev/RainbowFirm, a link
# to this checkout, and
# C:\Dev\RainbowFirm\FullCompleteRainbowDevolupmentJsonScript.json and every C:\RainbowFirm\...
# file are plain file names in the working folder, where the screenshot, stills and video land.
# A settings file already in the working folder under that name is kept.
set -e
ROOT=$(cd "$(dirname "$0")" && pwd)
mkdir -p /C:/Dev
ln -sfn "$ROOT" /C:/Dev/RainbowFirm
SETTINGS='C:\Dev\RainbowFirm\FullCompleteRainbowDevolupmentJsonScript.json'
[ -e "$SETTINGS" ] || ln -s "$ROOT/FullCompleteRainbowDevolupmentJsonScript.json" "$SETTINGS"
exec mvn -q -B -f "$ROOT/pom.xml" compile javafx:run -Djavafx.workingDirectory="$PWD" -Dgecko.driver="$ROOT/stubs/geckodriver/geckodriver"
