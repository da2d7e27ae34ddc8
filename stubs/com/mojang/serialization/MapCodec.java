// Stand-in for Mojang's map codec; nothing here encodes or decodes, as nothing the mod runs asks it to; not Mojang's code.
package com.mojang.serialization;

public class MapCodec<A> {
}
