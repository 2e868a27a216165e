/*
 * Holds a video's title, description text and three image strings as a plain mutable record; the
 * constructor sets all five fields, and each field has a getter and a setter.
 */
package zallevio.es.search;

public class VideoselectionBean {

    private String videoimage,videoimage2,videoimage3;
    private String titleText;
    private String descText;

    /**
     * Argument order differs from field order: title and description come first, then the three
     * images in order.
     */
    public VideoselectionBean(String tTitle, String dText, String video_img,String video_img2,String video_img3)
    {
        videoimage = video_img;
        titleText = tTitle;
        descText = dText;
        videoimage2=video_img2;
        videoimage3=video_img3;
    }

    public String getVideoimage2() {
        return videoimage2;
    }
    public void setVideoimage2(String videoimage2) {
        this.videoimage2 = videoimage2;
    }

    public String getVideoimage3() {
        return videoimage3;
    }
    public void setVideoimage3(String videoimage3) {
        this.videoimage3 = videoimage3;
    }


    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

}
