/*
 * Holds one translation record as six plain strings: an id, the source and translated texts, their
 * two language tags and a favorite flag. Each field has a matching getter and setter. The fields
 * are also public, so code can read or assign them directly as well.
 */
package welrario.gujarati.english;

/**
 * To get and set the values.
 * */
public class Translation {

    /**
     * Even the id and the favorite flag are kept as strings, so any numeric value must be
     * converted by whoever fills or reads them.
     */
    public String id ,sourceText ,translatedText ,
            sourceTag, targetTag , favorite;


    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getTargetTag() {
        return targetTag;
    }

    public void setTargetTag(String targetTag) {
        this.targetTag = targetTag;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
