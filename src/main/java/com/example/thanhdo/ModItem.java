/*
 * Holds the six strings that describe one mod, set once in the constructor and only read through
 * getters. ModAdapter reads the title, image URL, skin type and description. No field is checked,
 * so any of them may be null, and a null skinType is shown as a character skin.
 */
package com.example.thanhdo;

public class ModItem {
    private String title;
    private String description;
    private String gameType;
    private String fileUrl;
    private String imageUrl;
    private String skinType;

    // Hàm khởi tạo (Constructor)
    public ModItem(String title, String description, String gameType, String fileUrl, String imageUrl, String skinType) {
        this.title = title;
        this.description = description;
        this.gameType = gameType;
        this.fileUrl = fileUrl;
        this.imageUrl = imageUrl;
        this.skinType = skinType;
    }

    // Các hàm Getter dùng để lấy dữ liệu
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getGameType() { return gameType; }
    public String getFileUrl() { return fileUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getSkinType() { return skinType; }
}
