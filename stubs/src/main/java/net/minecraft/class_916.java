// Stand-in for Minecraft's ItemEntityRenderer, with the render method of each game generation.
package net.minecraft;

public class class_916 {
    /** 1.21.2+: updateRenderState. */
    public void method_62470(class_1542 entity, class_10039 state, float tickDelta) {
        state.stack = entity.method_6983();
        state.field_53332 = entity.method_5707(class_310.method_1551().field_1773.method_19418().method_19326());
    }

    /** Up to 1.21.1: render straight from the entity. */
    public void method_3996(class_1542 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        consumers.drawItem(entity.method_6983(), matrices);
        matrices.method_22909();
    }

    /** 1.21.2 to 1.21.8: render the state through vertex consumers. */
    public void method_3996(class_10039 state, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        consumers.drawItem(state.stack, matrices);
        matrices.method_22909();
    }

    /** 1.21.9+: submit the state to the render queue. */
    public void method_3996(class_10039 state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        matrices.method_22903();
        queue.submitItem(state.stack, matrices);
        matrices.method_22909();
    }
}
