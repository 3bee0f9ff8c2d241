package info.jm.project.model;

/**
 * One hymn (hira) of a list, as stored in TABLE_HIRA: DatabaseHandler builds it from the columns
 * _id, namelist, page, title, content, category, cle in that order. Gson writes and reads it by
 * its field names.
 */
public class Hira {

    private int id;
    private String name_list;
    private int page;
    private String title;
    private String content;
    private String category;
    private String cle;

    public Hira() {
    }

    public Hira(int id, String nameList, int page, String title, String content, String category, String cle) {
        this.id = id;
        this.name_list = nameList;
        this.page = page;
        this.title = title;
        this.content = content;
        this.category = category;
        this.cle = cle;
    }

    public int getID() {
        return id;
    }

    public String getName_list() {
        return name_list;
    }

    public void setName_list(String name_list) {
        this.name_list = name_list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCle() {
        return cle;
    }
}
