package app.items.jobs;

/**
 * A row of the permanent driver's job list, shown with one drawable.
 */
public class Job {
    /**
     * A drawable resource id; this is all the row shows.
     */
    public final int drawableRes;

    public Job(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
