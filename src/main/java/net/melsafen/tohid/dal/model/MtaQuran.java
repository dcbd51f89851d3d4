/*
 * Maps a TBL_MTA_QURAN row that links one Sureh and one Verse through the SUR_ID and VER_ID
 * foreign columns. The row also carries two optional text columns, MTA_DISTINCT and MTA_TYPE.
 */
package net.melsafen.tohid.dal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TBL_MTA_QURAN")
public class MtaQuran {

    public String getDistinct() {
        return distinct;
    }

    public void setDistinct(String distinct) {
        this.distinct = distinct;
    }

    public Long getId() {
        return id;
    }

    public void setSureh(Sureh sureh) {
        this.sureh = sureh;
    }

    public void setVerse(Verse verse) {
        this.verse = verse;
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "MTA_ID")
    private Long id;

    /**
     * With foreignAutoRefresh, ORMLite loads the full Sureh and Verse rows whenever an MtaQuran is
     * read. Without it, only their ids would be filled.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "SUR_ID")
    private Sureh sureh;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "VER_ID")
    private Verse verse;

    /**
     * Unlike the Audio and Tafsir columns, these two may be null.
     */
    @DatabaseField(columnName = "MTA_DISTINCT")
    private String distinct;

    @DatabaseField(columnName = "MTA_TYPE")
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public Sureh getSureh() {
        return sureh;
    }

    public String getType() {
        return type;
    }

    public Verse getVerse() {
        return verse;
    }

}
