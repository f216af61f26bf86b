package net.fennovik.youke.ui.common.datas;

/**
 * One row of a category popup: its position, shown name, server code id and whether it is the
 * checked row.
 */
public class PopupCategory {
    private String name;
    private int index;
    private String codeId;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
