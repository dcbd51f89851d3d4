/*
 * Maps a TBL_TAFSIR row that says where the commentary for one sureh and verse sits in an external
 * data file. QuranService.getTafsir finds the row by sureh and verse number. It then passes
 * position and size to DataFileRepository.readContentHtml to get the HTML.
 */
package net.melsafen.tohid.dal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TBL_TAFSIR")
public class Tafsir {

    public Long getId() {
        return id;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getSize() {
        return size;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    public void setSurehNumber(Integer surehNumber) {
        this.surehNumber = surehNumber;
    }

    public Integer getSurehNumber() {
        return surehNumber;
    }

    public void setVerseNumber(Integer verseNumber) {
        this.verseNumber = verseNumber;
    }

    public Integer getVerseNumber() {
        return verseNumber;
    }

    /**
     * There is no setter, so the id is only read after ORMLite assigns or loads it.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "TAF_ID")
    private Long id;

    @DatabaseField(columnName = "TAF_SIZE", canBeNull = false)
    private Integer size;

    /**
     * This is the start offset in the data file, and size gives the extent to read. Both are
     * non-null because getTafsir uses them directly.
     */
    @DatabaseField(columnName = "TAF_POSITION", canBeNull = false)
    private Integer position;

    @DatabaseField(columnName = "TAF_SUREH_NUM", canBeNull = false)
    private Integer surehNumber;

    @DatabaseField(columnName = "TAF_VERSE_NUM", canBeNull = false)
    private Integer verseNumber;

}
