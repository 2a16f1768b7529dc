#!/usr/bin/env bash
# Starts a mod in the stand-in game, reading actions from standard input (see README).
#   bash stubs/run.sh 001|003 [--version 1.21.1|1.21.4|1.21.10] [--gameDir DIR]
# Build first with the README's build command.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
mod="$top/${1:?which mod: 001 or 003}_itemdropsscale"
shift
exec java -javaagent:"$mod/target/lib/stubs-1.0.jar" -cp "$mod/target/classes:$mod/target/lib/*" net.minecraft.client.main.Main "$@"
