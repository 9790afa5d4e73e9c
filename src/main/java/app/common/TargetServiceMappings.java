package app.common;

import app.target.TargetService;

/**
 * The case number of each target service in ConsentPopup's switches: 1 for BRANDS, 2 for
 * PUBLISHERS_TCF.
 */
public final class TargetServiceMappings {
    public static final int[] $SwitchMap$app$model$TargetService = new int[TargetService.values().length];

    static {
        $SwitchMap$app$model$TargetService[TargetService.BRANDS.ordinal()] = 1;
        $SwitchMap$app$model$TargetService[TargetService.PUBLISHERS_TCF.ordinal()] = 2;
    }
}
