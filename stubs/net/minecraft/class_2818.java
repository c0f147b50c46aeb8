// Stand-in for Minecraft's WorldChunk: a loaded chunk, known here by its position only.
package net.minecraft;

public record class_2818(class_1923 pos) {
}
