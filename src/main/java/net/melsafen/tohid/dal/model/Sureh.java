/*
 * Maps one TBL_SUREH row and implements Identifiable so lookups by id can use getId. Verse and
 * MtaQuran reference it through their SUR_ID foreign column. Apart from accessors, it only turns
 * the stored verse count into a list of labels for selection.
 */
package net.melsafen.tohid.dal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.melsafen.db.model.Identifiable;

@DatabaseTable(tableName = "TBL_SUREH")
public class Sureh implements Identifiable {

    public String getETitle() {
        return ETitle;
    }

    @Override
    public Long getId() {
        return id;
    }

    public Integer getOrder() {
        return order;
    }

    public Integer getRukus() {
        return rukus;
    }

    public Integer getStart() {
        return start;
    }

    /**
     * Builds the labels by counting rather than by reading verses. With verses = 3 it returns
     * {"1","2","3"}, and with 0 it returns an empty array. A null verse count throws
     * NullPointerException when it is unboxed for the array size.
     */
    public String[] getSurehVersesAsStringArray() {
        String[] res = new String[getVerses()];
        for (int i = 0; i < res.length; i++) {
            res[i] = String.valueOf(i + 1);
        }
        return res;
    }

    public String getTTitle() {
        return TTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getVerses() {
        return verses;
    }

    public void setETitle(String eTitle) {
        ETitle = eTitle;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setRukus(Integer rukus) {
        this.rukus = rukus;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setTTitle(String tTitle) {
        TTitle = tTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerses(Integer verses) {
        this.verses = verses;
    }

    /**
     * QuranService.findSurehByNumber passes a sureh number straight to findById, so it treats this
     * id as the sureh number.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "SUR_ID")
    private Long id;

    @DatabaseField(columnName = "SUR_ORDER")
    private Integer order;

    @DatabaseField(columnName = "SUR_TITLE")
    private String title;

    @DatabaseField(columnName = "SUR_TYPE")
    private String type;

    @DatabaseField(columnName = "SUR_RUKUS")
    private Integer rukus;

    /**
     * Holds the verse count that getSurehVersesAsStringArray expands into labels.
     */
    @DatabaseField(columnName = "SUR_VERSES")
    private Integer verses;

    @DatabaseField(columnName = "SUR_START")
    private Integer start;

    /**
     * These field names start with a capital letter, so their setters assign them without this.
     */
    @DatabaseField(columnName = "SUR_E_TITLE")
    private String ETitle;

    @DatabaseField(columnName = "SUR_T_TITLE")
    private String TTitle;

}
