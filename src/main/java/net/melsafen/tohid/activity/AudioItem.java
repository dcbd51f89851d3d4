/*
 * One downloadable audio row: surehNumber and qariId identify the file, checked holds the user's
 * selection and downloaded marks a file already stored. title starts null and is filled by
 * AudioItemAdapter on first display.
 */
package net.melsafen.tohid.activity;

class AudioItem
{

    AudioItem(AbstractAudioManagerActivity activity, boolean checked, int surehNumber, int qariId, boolean downloaded) {
        this.activity = activity;
        this.checked = checked;
        this.surehNumber = surehNumber;
        this.downloaded = downloaded;
        this.qariId = qariId;
        title = null;
    }
    
    final private AbstractAudioManagerActivity activity;

    public String title;
    public boolean checked;
    public int surehNumber;
    public int qariId;
    public boolean downloaded;
}
