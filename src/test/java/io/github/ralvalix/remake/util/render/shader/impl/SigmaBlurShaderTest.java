package io.github.ralvalix.remake.util.render.shader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SigmaBlurShaderTest {

    @Test
    void jelloblurIsATwoPassBlurOnTheFirstPack() throws Exception {
        SigmaBlurShader shader = new SigmaBlurShader();
        Resource resource = shader.getResource(Identifier.fromNamespaceAndPath("any", "jelloblur")).orElseThrow();
        assertSame(shader.listPacks().findFirst().orElseThrow(), resource.source());
        try (Reader reader = new InputStreamReader(resource.open())) {
            JsonObject effect = JsonParser.parseReader(reader).getAsJsonObject();
            assertEquals(2, effect.getAsJsonArray("passes").size());
        }
    }
}
