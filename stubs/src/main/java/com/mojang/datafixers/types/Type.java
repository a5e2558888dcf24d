// Stand-in for DataFixerUpper's Type: a data-fixer type, of which the mod passes none.
package com.mojang.datafixers.types;

public interface Type<A> {
}
