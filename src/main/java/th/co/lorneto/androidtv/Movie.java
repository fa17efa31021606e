/*
 * Holds the data for one channel card. All four fields are strings that start as null and are set
 * one at a time through setters.
 */
package th.co.lorneto.androidtv;

/**
 * A channel shown as a card: its title, card image, stream URL and channel id.
 */
public class Movie
{
    private String title;
    private String cardImageUrl;
    /**
     * In the tests this URL ends with "?code=", and a session code is appended to it when the
     * channel plays from the main screen.
     */
    private String videoUrl;
    private String id;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getCardImageUrl()
    {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl)
    {
        this.cardImageUrl = cardImageUrl;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
