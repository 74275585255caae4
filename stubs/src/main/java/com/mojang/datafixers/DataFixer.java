// Stand-in for DataFixerUpper's com.mojang.datafixers.DataFixer (no registry serves it). The project
// only passes Minecraft's fixer on; no data is fixed here.
package com.mojang.datafixers;

public interface DataFixer {
}
