/*
 * Holds an image string, a title and a description set once in the constructor; only the title and
 * description can be read back.
 */
package br.com.ralmeria.librarysivautil.model;

public class ItemFile {

	private String imagem;
	private String title;
	private String description;

	public ItemFile(String imagem, String title, String description) {
		this.imagem = imagem;
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
