/*
 * Maps one row of TBL_AUDIO through ORMLite annotations. Each row holds a reciter's id and name, a
 * sureh and verse number, a type, and a position and size. Every column except the id is declared
 * non-null, so all of them must be set before an insert. QuranService.findAudio builds an Audio
 * with only the sureh number and qari id set, and passes it to the DAO's findByExample.
 */
package net.melsafen.tohid.dal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TBL_AUDIO")
public class Audio {

    /**
     * Returns null until ORMLite has inserted or loaded the row, because the id has no setter.
     */
    public Long getId() {
        return id;
    }

    /**
     * The database generates this on insert. allowGeneratedIdInsert still lets an insert carry an
     * explicit id.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "AUD_ID")
    private Long id;

    @DatabaseField(columnName = "AUD_POSITION", canBeNull = false)
    private Integer position;

    @DatabaseField(columnName = "AUD_QARI_ID", canBeNull = false)
    private Integer qariId;

    @DatabaseField(columnName = "AUD_QARI_NAME", canBeNull = false)
    private String qariName;

    @DatabaseField(columnName = "AUD_SIZE", canBeNull = false)
    private Integer size;

    /**
     * Boxed types let unset fields stay null. findAudio depends on this when it fills only two
     * fields of its example object.
     */
    @DatabaseField(columnName = "AUD_SUREH_NUM", canBeNull = false)
    private Integer surehNumber;

    @DatabaseField(columnName = "AUD_VERSE_NUM", canBeNull = false)
    private Integer verseNumber;

    @DatabaseField(columnName = "AUD_TYPE", canBeNull = false)
    private Integer type;

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setQariName(String qariName) {
        this.qariName = qariName;
    }

    public Integer getPosition() {
        return position;
    }

    public void setQariId(Integer qariId) {
        this.qariId = qariId;
    }

    public Integer getQariId() {
        return qariId;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getSize() {
        return size;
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

    public void setType(Integer type) {
        this.type = type;
    }

    public String getQariName() {
        return qariName;
    }

    public Integer getType() {
        return type;
    }

}
