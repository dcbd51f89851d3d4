/*
 * Maps a TBL_TRANSLATION row holding one translator's text for one verse. It is tied to a Verse by
 * a shared index number, not by a foreign key.
 */
package net.melsafen.tohid.dal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TBL_TRANSLATION")
public class Translation {

    public String getContent() {
        return content;
    }

    public void setTranslatorId(Integer translatorId) {
        this.translatorId = translatorId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setTranslatorName(String translatorName) {
        this.translatorName = translatorName;
    }

    public Integer getTranslatorId() {
        return translatorId;
    }

    public String getTranslatorName() {
        return translatorName;
    }

    public Integer getIndex() {
        return index;
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "TRN_ID")
    private Long id;

    /**
     * This uses the same numbering as Verse.index. findTranslations queries a range of these
     * between a sureh's first and last verse index, and findTranslation matches one index exactly.
     */
    @DatabaseField(columnName = "TRN_INDEX")
    private Integer index;

    @DatabaseField(columnName = "TRN_CONTENT")
    private String content;

    @DatabaseField(columnName = "TRN_TRANSLATOR_NAME")
    private String translatorName;

    /**
     * Stored as Integer, while QuranService takes translator ids as long and casts them down.
     */
    @DatabaseField(columnName = "TRN_TRANSLATOR_ID")
    private Integer translatorId;

}
