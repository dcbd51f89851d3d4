/*
 * Maps one TBL_VERSE row: two text columns, an edition, an order, an index and a foreign link to
 * its Sureh. It implements Identifiable like Sureh. The index is the key that Translation rows are
 * matched on, and QuranService reads the first and last index of a sureh's verses to bound
 * translation queries.
 */
package net.melsafen.tohid.dal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.melsafen.db.model.Identifiable;

@DatabaseTable(tableName = "TBL_VERSE")
public class Verse implements Identifiable {

    public String getContent() {
        return content;
    }

    public String getContentNet() {
        return contentNet;
    }

    public String getEdition() {
        return edition;
    }

    @Override
    public Long getId() {
        return id;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getOrder() {
        return order;
    }

    public Sureh getSureh() {
        return sureh;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentNet(String contentNet) {
        this.contentNet = contentNet;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setSureh(Sureh sureh) {
        this.sureh = sureh;
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "VER_ID")
    private Long id;

    @DatabaseField(columnName = "VER_ORDER")
    private Integer order;

    /**
     * Because of foreignAutoRefresh, reading a Verse also queries its full Sureh row, which costs
     * one extra lookup per verse read.
     */
    @DatabaseField(foreign = true, columnName = "SUR_ID", foreignAutoRefresh = true)
    private Sureh sureh;

    @DatabaseField(columnName = "VER_CONTENT")
    private String content;

    @DatabaseField(columnName = "VER_CONTENT_NET")
    private String contentNet;

    @DatabaseField(columnName = "VER_EDITION")
    private String edition;

    /**
     * findTranslations reads this from the first and last verse of a list to form an index range.
     * The list order therefore decides the bounds.
     */
    @DatabaseField(columnName = "VER_INDEX")
    private Integer index;

}
