package net.fennovik.youke.ui.common.datas;

/**
 * Both values are matched as exact strings, so changing one changes the action itself.
 */
public class Action {
    /**
     * 단일사진 선택을 위한 액션
     */
    public static final String ACTION_PICK = "youke.ACTION_PICK";
    /**
     * 복수사진 선택을 위한 액션
     */
    public static final String ACTION_MULTIPLE_PICK = "youke.ACTION_MULTIPLE_PICK";
}
