package net.minecraft;

/**
 * Stand-in for Minecraft's PlayerEntity (intermediary class_1657): the host's player, standing
 * at a position with a main-hand stack (empty by default).
 */
public class class_1657 {
    public class_2338 pos;
    public class_1799 mainHand = class_1799.field_8037;

    public class_1657(class_2338 pos) {
        this.pos = pos;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_2338 method_24515() {
        return pos;
    }
}
