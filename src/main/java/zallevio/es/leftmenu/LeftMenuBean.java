/*
 * Holds one left-menu row: an icon resource id, its label, and whether the row shows the message
 * badge count.
 */
package zallevio.es.leftmenu;

public class LeftMenuBean {

    int imgIcon;
    String desc;
    boolean isMessage;

    /**
     * LeftMenuAdapter reads this to decide whether the row displays the badge count.
     */
    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public LeftMenuBean(int imgIcon, String desc, boolean isMessage) {
        this.imgIcon = imgIcon;
        this.desc = desc;
        this.isMessage = isMessage;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(int imgIcon) {
        this.imgIcon = imgIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
