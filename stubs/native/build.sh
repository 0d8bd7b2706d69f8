#!/bin/sh
# Builds the stand-ins of the USB native libraries (see usbstub.c) into <classes>/native, where
# DllLoader finds them. Arguments: the JDK's home, the classes folder.
set -e
inc="$1/include"
out="$2/native"
src="$(dirname "$0")/usbstub.c"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -DCLS=USB -I"$inc" -I"$inc/linux" "$src" -o "$out/libonyxusb.so"
gcc -shared -fPIC -O2 -Wall -DCLS=GCCUSB -I"$inc" -I"$inc/linux" "$src" -o "$out/libGCCUSB.so"
