// Stand-in for Minecraft's CommandManager (class_2170): holds only the registration environment enum.
package net.minecraft;

public final class class_2170 {
    // RegistrationEnvironment: ALL, DEDICATED, INTEGRATED.
    public enum class_5364 { field_25419, field_25420, field_25421 }
}
