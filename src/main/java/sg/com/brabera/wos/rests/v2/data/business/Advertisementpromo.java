/*
 * Holds a promo slot's grid spans, image, name and type as a serializable bean with the same
 * fields as Advertisement, and resolves a linked Advertisement by name through the AppConfig
 * singleton's ad map.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.io.Serializable;

import sg.com.brabera.mcdonalds.cache.AppConfig;

public class Advertisementpromo implements Serializable
{

   /**
    * Boxed Integer, so this and rowSpan stay null until set rather than defaulting to zero.
    */
   private Integer columnSpan;
   private String extraId;
   private String imageUrl;
   private String name;
   private Integer rowSpan;
   private String type;

   /**
    * Returns an Advertisement, not this type, read fresh from the shared map on each call and
    * keyed by name.
    */
   public Advertisement getChild()
     {
  	   return AppConfig.getInstance().getAdMap().get(this.name);
     }
   
    public Integer getColumnSpan() {
        return columnSpan;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public Integer getRowSpan() {
        return rowSpan;
    }

    public String getType() {
        return type;
    }

    public void setColumnSpan(Integer columnSpan) {
      this.columnSpan = columnSpan;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRowSpan(Integer rowSpan) {
      this.rowSpan = rowSpan;
    }

    public void setType(String type) {
      this.type = type;
    }
}
