/*
 * Process-wide singleton holding the SDK's lifecycle stage and two flow flags. The holder class
 * creates it on the first call to getInstance.
 */
package com.pridelix.appspeed.config;

/**
 * SDK的状态
 */
public class SdkState {
    public enum Stage {
        UNKNOWN,
        INIT,
        START,
        STOP,
    }
    public enum FlowState {
        UNSET,
        FLOW,
        UNFLOW,
    }

    private Stage stage = Stage.UNKNOWN;
    /**
     * flowState starts as FLOW, so isFlow is true until markUnflow runs. flowMode is a separate
     * value that starts UNSET and changes only through setFlowMode.
     */
    private FlowState flowState = FlowState.FLOW;
    private FlowState flowMode = FlowState.UNSET;

    private static class SingletonHolder {
        private final static SdkState instance = new SdkState();
    }

    public static SdkState getInstance() {
        return SingletonHolder.instance;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public boolean isFlow() {
        return this.flowState == FlowState.FLOW;
    }

    public void markFlow() {
        this.flowState = FlowState.FLOW;
    }

    public void markUnflow() {
        this.flowState = FlowState.UNFLOW;
    }

    public FlowState getFlowMode() {
        return flowMode;
    }
    private SdkState() {
    }

    public void setFlowMode(FlowState flowMode) {
        this.flowMode = flowMode;
    }
}
