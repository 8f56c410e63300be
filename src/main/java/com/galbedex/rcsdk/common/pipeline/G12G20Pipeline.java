package com.galbedex.rcsdk.common.pipeline;

/**
 * The in-process channel to a G12/G20 gimbal product: what the app writes is a command for the product
 * (AR8030 airlink or GPIO), and the product's answers arrive as read data.
 */
public class G12G20Pipeline extends Pipeline {
    @Override
    public PipelineType getPipelineType() {
        return PipelineType.G12G20;
    }

    public String getG12G20Key() {
        return "G12G20";
    }
}
