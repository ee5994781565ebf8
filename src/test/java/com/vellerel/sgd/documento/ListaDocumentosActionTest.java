/*
 * Tests the folder's document list screen, logged in before each test as a Contribuidor whose
 * content and temporary folders are new temporary folders. formulario posts the document form:
 * folder 1, the document fields, the selected type and two custom attribute values. alta creates a
 * pruebadoc document with Numero 7 and Cliente ACME and returns its id. accion resends an existing
 * document with its stored format. The tests check filtering, attribute validation, locking,
 * delete rules, content download and registration, copy and paste, PDF import, and that the
 * managers close their connections even when they fail.
 */
package com.vellerel.sgd.documento;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.vellerel.sgd.SgdTestCase;
import com.vellerel.sgd.carpeta.Carpeta;
import com.vellerel.sgd.carpeta.CarpetaManager;
import com.vellerel.sgd.copiapega.CopiaPega;
import com.vellerel.sgd.copiapega.CopiaPegaManager;
import com.vellerel.sgd.tipo.Atributo;
import com.vellerel.sgd.tipo.TipoManager;
import com.vellerel.sgd.usuario.UsuarioManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ListaDocumentosActionTest extends SgdTestCase {

	@BeforeClass
	public static void datos() throws Exception {
		// Two contributors exist so the lock test can act as another user; the test types are
		// created only if missing.
		usuario("prcont", "Contribuidor", false, null);
		usuario("protro", "Contribuidor", false, null);
		tiposDePrueba();
	}

	@Before
	public void entrarComoContribuidor() throws Exception {
		// ficheros is an instance field, so each test gets fresh content folders, and their paths
		// replace those written to the session by the login.
		entrarConContenido("prcont", "Contribuidor");
	}

	protected ListaDocumentosAction lista() {
		return (ListaDocumentosAction) accion;
	}

	/** Envía el formulario del documento id con el botón accionForm al método dado. */
	protected String formulario(String metodo, String accionForm, int id, String nombre, String formato, String tipo,
			String valor1, String valor2) throws Exception {
		// The folder is always 1. The id goes both into selectDocumento and into docIdentificador,
		// and 0 is used when creating.
		return ejecutar("/ListaDocumentos_" + metodo + ".action", "selectCarpeta", "1", "selectDocumento", "" + id,
				"documento.docIdentificador", "" + id, "documento.docNombre", nombre, "documento.docDescripcion",
				"Descripción", "documento.docEstado", "Borrador", "documento.docFormato", formato, "tiposSelect", tipo,
				"atrPersValor1", valor1, "atrPersValor2", valor2, "selectAccion", accionForm);
	}

	protected int alta(String nombre, String formato) throws Exception {
		assertEquals("success", formulario("opcionFormulario", "Alta", 0, nombre, formato, "pruebadoc", "7", "ACME"));
		return lista().getDocumento().getDocIdentificador();
	}

	protected String accion(String metodo, String accionForm, int id) throws Exception {
		// The stored format is read first and resent unchanged, because a different format is
		// refused on modify.
		return formulario(metodo, accionForm, id, "Documento", new DocumentoManager().getDocumento(id).getDocFormato(),
				"pruebadoc", "7", "ACME");
	}

	protected List<Integer> ids() {
		return lista().getDocumentos().stream().map(Documento::getDocIdentificador).collect(Collectors.toList());
	}

	@Test
	public void listarBuscarYConsultar() throws Exception {
		int factura = alta("Factura buscada", "docx");
		formulario("opcionFormulario", "Alta", 0, "Nota suelta", "txt", "pruebaotro", "", "");
		int nota = lista().getDocumento().getDocIdentificador();
		ejecutar("/ListaDocumentos_execute.action", "selectCarpeta", "1");
		// containsAll is used because folder 1 may also hold other documents.
		assertTrue(ids().containsAll(Arrays.asList(factura, nota)));
		// The type filter and the name fragment combine, so only the pruebadoc document named
		// "…buscada" is listed.
		ejecutar("/ListaDocumentos_listaCribada.action", "selectCarpeta", "1", "tiposBusqueda", "pruebadoc",
				"nombreBusqueda", "buscada", "selectAccion", "Buscar");
		assertTrue(ids().contains(factura) && !ids().contains(nota));
		ejecutar("/ListaDocumentos_listaCribada.action", "selectCarpeta", "1", "tiposBusqueda", "pruebaotro",
				"nombreBusqueda", "", "selectAccion", "Buscar");
		assertTrue(ids().contains(nota) && !ids().contains(factura));
		// An empty type filter with a name fragment searches across all types.
		ejecutar("/ListaDocumentos_listaCribada.action", "selectCarpeta", "1", "tiposBusqueda", "",
				"nombreBusqueda", "suelta", "selectAccion", "Buscar");
		assertTrue(ids().contains(nota) && !ids().contains(factura));
		ejecutar("/ListaDocumentos_editDocumento.action", "selectCarpeta", "1", "selectDocumento", "" + factura);
		assertEquals("pruebadoc", lista().getTiposSelect());
		assertEquals("General", lista().getNombreCarpeta());
		// When a document is consulted, getAtributos carries the stored values in atrColumna, "7"
		// and "ACME" in attribute order, not the column names.
		assertEquals(Arrays.asList("7", "ACME"),
				lista().getAtributos().stream().map(Atributo::getAtrColumna).collect(Collectors.toList()));
	}

	@Test
	public void altaYRechazosDeLosAtributos() throws Exception {
		int id = alta("Alta", "txt");
		assertTrue(mensajes().contains("Documento '" + id + "' creado"));
		// The custom values are stored in the pruebadoc table keyed by perDocumentoId, and the
		// owner is the logged-in user.
		assertEquals("ACME", sql("select cliente from pruebadoc where perDocumentoId = " + id));
		assertEquals("prcont", new DocumentoManager().getDocumento(id).getDocPropietarioId());

		// Numero must be numeric and greater than 0: "0" and "siete" each give a different
		// message, and each is the only error.
		formulario("opcionFormulario", "Alta", 0, "Mal", "txt", "pruebadoc", "0", "ACME");
		assertEquals(Arrays.asList("El atributo 'Numero' debe ser numérico mayor que 0."), errores());
		formulario("opcionFormulario", "Alta", 0, "Mal", "txt", "pruebadoc", "siete", "ACME");
		assertEquals(Arrays.asList("El atributo 'Numero' debe ser numérico."), errores());
		formulario("opcionFormulario", "Alta", 0, "Mal", "txt", "pruebadoc", "7", "");
		assertEquals(Arrays.asList("El atributo 'Cliente' es obligatorio."), errores());
		// Cliente allows 5 characters and "DEMASIADO" has 9.
		formulario("opcionFormulario", "Alta", 0, "Mal", "txt", "pruebadoc", "7", "DEMASIADO");
		assertEquals(Arrays.asList("EL atributo Cliente supera el número de caráteres permitidos (5)."), errores());
		// Without a type the result is input, with the type message as the only error.
		assertEquals("input", formulario("opcionFormulario", "Alta", 0, "Mal", "txt", "", "7", "ACME"));
		assertEquals(Arrays.asList("Tipo documental obligatorio"), errores());
	}

	@Test
	public void modificacionYRechazos() throws Exception {
		int id = alta("Original", "docx");
		formulario("opcionFormulario", "Modificacion", id, "Modificado", "docx", "pruebadoc", "9", "BETA");
		assertTrue(mensajes().contains("Documento '" + id + "' modificado"));
		assertEquals("Modificado", new DocumentoManager().getDocumento(id).getDocNombre());
		assertEquals("BETA", sql("select cliente from pruebadoc where perDocumentoId = " + id));

		// A format change on modify is refused and the form is reloaded with the stored docx. A
		// type change is likewise refused and pruebadoc is reloaded, and the saved name stays
		// "Modificado".
		formulario("opcionFormulario", "Modificacion", id, "Otro", "pdf", "pruebadoc", "9", "BETA");
		assertTrue(errores().contains("No se puede modificar el formato. Se ha vuelto a cargar el formato original."));
		assertEquals("docx", lista().getDocumento().getDocFormato());
		formulario("opcionFormulario", "Modificacion", id, "Otro", "docx", "pruebaotro", "nota", "");
		assertTrue(errores().contains("No se puede modificar el tipo documental de un documento. Se ha vuelto a cargar el tipo y valores originales."));
		assertEquals("pruebadoc", lista().getTiposSelect());
		assertEquals("Modificado", new DocumentoManager().getDocumento(id).getDocNombre());
	}

	@Test
	public void bloquearYDesbloquear() throws Exception {
		int id = alta("Bloqueo", "txt");
		// Bloquear toggles the lock: the first call locks the document and records the locker, and
		// the same user's next call unlocks it.
		accion("opcionFormularioBloquear", "Bloquear", id);
		assertTrue(mensajes().contains("Documento '" + id + "' bloqueado."));
		assertEquals("prcont", new DocumentoManager().getDocumento(id).getDocUsuarioBloq());

		// After logging in as protro in the same session, both locking and opening the content are
		// refused while prcont holds the lock.
		entrarConContenido("protro", "Contribuidor");
		accion("opcionFormularioBloquear", "Bloquear", id);
		assertTrue(errores().contains("El documento '" + id + "' está bloqueado por otro usuario."));
		accion("opcionFormularioContenido", "Contenido", id);
		assertTrue(errores().contains("El documento '" + id + "' está bloqueado por otro usuario."));

		entrarConContenido("prcont", "Contribuidor");
		accion("opcionFormularioBloquear", "Bloquear", id);
		assertTrue(mensajes().contains("Documento '" + id + "' desbloqueado."));
		assertNull(new DocumentoManager().getDocumento(id).getDocUsuarioBloq());
	}

	@Test
	public void bajaYRechazos() throws Exception {
		int id = alta("Baja", "txt");
		// The document is locked, the delete is refused, and it is unlocked again. It is then
		// copied to the clipboard, which also blocks the delete until the clipboard is pasted.
		accion("opcionFormularioBloquear", "Bloquear", id);
		accion("opcionFormularioBaja", "Baja", id);
		assertTrue(errores().contains("No puede dar de baja un documento bloqueado."));
		accion("opcionFormularioBloquear", "Bloquear", id);
		accion("opcionFormulario", "Copiar", id);
		accion("opcionFormularioBaja", "Baja", id);
		assertTrue(errores().contains("Algún usuario tiene este documento en el portapales."));
		ejecutar("/ListaDocumentos_opcionFormularioPegar.action", "selectCarpeta", "1", "selectAccion", "Pegar");
		// The copy is taken as the highest id in folder 1 after the paste.
		int copia = ids().stream().max(Integer::compare).get();

		accion("opcionFormularioBaja", "Baja", id);
		assertTrue(mensajes().contains("Documento '" + id + "' dado de baja."));
		assertNull(new DocumentoManager().getDocumento(id));
		// Deleting the document also removes its row of custom values.
		assertEquals(0L, ((Number) sql("select count(*) from pruebadoc where perDocumentoId = " + id)).longValue());
		accion("opcionFormularioBaja", "Baja", copia);
	}

	@Test
	public void contenidoSegunFormato() throws Exception {
		int docx = alta("Word", "docx");
		// Opening the content requires the document to be locked first.
		accion("opcionFormularioContenido", "Contenido", docx);
		assertTrue(errores().contains("Para editar el contenido debe bloquear el documento."));
		accion("opcionFormularioBloquear", "Bloquear", docx);
		// For docx the content is returned as an attachment named contenido<id>.docx with the
		// wordprocessingml content type. Its first byte is 'P', as for any zip archive, and the
		// file is created in the content folder.
		assertEquals("editar-sgd", accion("opcionFormularioContenido", "Contenido", docx));
		assertEquals("attachment;filename=\"contenido" + docx + ".docx\"", response.getHeader("Content-Disposition"));
		assertTrue(response.getContentType().startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
		assertEquals('P', response.getContentAsByteArray()[0]);
		assertTrue(new File(ficheros, "contenido" + docx + ".docx").exists());

		// xlsx and txt documents also get a content file on their first opening.
		for (String formato : new String[] { "xlsx", "txt" }) {
			int id = alta("Otro", formato);
			accion("opcionFormularioBloquear", "Bloquear", id);
			assertEquals("editar-sgd", accion("opcionFormularioContenido", "Contenido", id));
			assertTrue(new File(ficheros, "contenido" + id + "." + formato).exists());
		}

		int pdf = alta("Escaneado", "pdf");
		accion("opcionFormularioBloquear", "Bloquear", pdf);
		// A pdf has no file to create: the result is success, with a message asking for an import,
		// and no file appears.
		assertEquals("success", accion("opcionFormularioContenido", "Contenido", pdf));
		assertTrue(mensajes().contains("No existe contenido PDF. Debe importar el fichero"));
		assertFalse(new File(ficheros, "contenido" + pdf + ".pdf").exists());
	}

	@Test
	public void registrarContenido() throws Exception {
		int id = alta("Texto", "txt");
		accion("opcionFormularioBloquear", "Bloquear", id);
		accion("opcionFormularioContenido", "Contenido", id);
		// With no edited file in the temporary folder, Registrar reports no changes. Once
		// contenido<id>.txt is written there, Registrar copies it over the content file and
		// deletes the temporary copy.
		accion("opcionFormulario", "Registrar", id);
		assertTrue(errores().contains("No existen cambios para aplicar."));
		Files.write(new File(temporales, "contenido" + id + ".txt").toPath(), "editado".getBytes());
		accion("opcionFormulario", "Registrar", id);
		assertTrue(mensajes().contains("Contenido registrado"));
		assertEquals("editado", new String(Files.readAllBytes(new File(ficheros, "contenido" + id + ".txt").toPath())));
		assertFalse(new File(temporales, "contenido" + id + ".txt").exists());

		int pdf = alta("Escaneado", "pdf");
		accion("opcionFormularioBloquear", "Bloquear", pdf);
		// For a pdf, Registrar returns importar-sgd and redirects to the import screen with the
		// document and the folder.
		assertEquals("importar-sgd", accion("opcionFormulario", "Registrar", pdf));
		assertEquals("/SelecFichero_input.action?selectDocumento=" + pdf + "&selectCarpeta=1", response.getRedirectedUrl());
	}

	@Test
	public void copiarYPegar() throws Exception {
		Carpeta destino = new Carpeta(0, "PruebaDestino", "Prueba", null, null);
		// The destination folder is created only if missing. The first paste, made before any
		// copy, finds an empty clipboard.
		if (!new CarpetaManager().existeCarpeta("PruebaDestino")) {
			new CarpetaManager().crearCarpeta(destino);
		}
		int idDestino = new CarpetaManager().getCarpeta("PruebaDestino").getCarIdentificador();
		ejecutar("/ListaDocumentos_opcionFormularioPegar.action", "selectCarpeta", "" + idDestino, "selectAccion", "Pegar");
		assertTrue(mensajes().contains("No tiene documentos en el portapapeles"));

		int id = alta("Copiado", "txt");
		// A content file is written so the paste can be shown to copy the bytes.
		Files.write(new File(ficheros, "contenido" + id + ".txt").toPath(), "contenido".getBytes());
		accion("opcionFormulario", "Copiar", id);
		assertTrue(mensajes().contains("Documento '" + id + "' guardado en el portapapeles."));
		// Copying the same document twice is refused.
		accion("opcionFormulario", "Copiar", id);
		assertTrue(errores().contains("Ya ha copiado el documento '" + id + "' en el portapapeles."));

		ejecutar("/ListaDocumentos_opcionFormularioPegar.action", "selectCarpeta", "" + idDestino, "selectAccion", "Pegar");
		assertTrue(mensajes().contains("Documento/s copiados"));
		// Only the copy is listed, which needs the destination folder to be empty beforehand. The
		// copy keeps the name, the attribute values and the content bytes, and the paste clears
		// prcont's clipboard.
		assertEquals(1, ids().size());
		Documento copia = new DocumentoManager().getDocumento(ids().get(0));
		assertEquals("Copiado", copia.getDocNombre());
		assertEquals(idDestino, copia.getDocCarpetaId());
		assertEquals("ACME", sql("select cliente from pruebadoc where perDocumentoId = " + copia.getDocIdentificador()));
		assertArrayEquals("contenido".getBytes(),
				Files.readAllBytes(new File(ficheros, "contenido" + copia.getDocIdentificador() + ".txt").toPath()));
		assertTrue(new com.vellerel.sgd.copiapega.CopiaPegaManager().listaCopiados("prcont").isEmpty());
		accion("opcionFormularioBaja", "Baja", copia.getDocIdentificador());
	}

	/** Envía el formulario de importación de SelecFicheroAction con el fichero dado. */
	private String importar(int id, String boton, File fichero, String tipoContenido) throws Exception {
		// proxy prepares the request, and the file and its content type are set directly on the
		// action before it runs. Assigning accion lets errores and mensajes read this action.
		com.opensymphony.xwork2.ActionProxy proxy = proxy("/SelecFichero_upload.action", "selectDocumento", "" + id,
				"selectCarpeta", "1", "selectAccion", boton);
		com.vellerel.sgd.fichero.SelecFicheroAction importacion = (com.vellerel.sgd.fichero.SelecFicheroAction) proxy.getAction();
		importacion.setUpload(fichero);
		importacion.setUploadContentType(tipoContenido);
		accion = importacion;
		return proxy.execute();
	}

	@Test
	public void importarPdf() throws Exception {
		int pdf = alta("Escaneado", "pdf");
		File subido = carpetaTemporal.newFile("subido.pdf");
		Files.write(subido.toPath(), "%PDF-1.4".getBytes());
		// No file, or a non-PDF content type, returns input with a single message. Cancelar
		// returns cancelar, redirects to a URL ending in selectAccion=CancelarPDF and stores no
		// file.
		assertEquals("input", importar(pdf, "Importar", null, null));
		assertEquals(Arrays.asList("Debe importar un fichero PDF"), errores());
		assertEquals("input", importar(pdf, "Importar", subido, "text/plain"));
		assertEquals(Arrays.asList("El fichero debe ser de tipo PDF"), errores());
		assertEquals("cancelar", importar(pdf, "Cancelar", null, null));
		assertTrue(response.getRedirectedUrl().endsWith("selectAccion=CancelarPDF"));
		assertFalse(new File(ficheros, "contenido" + pdf + ".pdf").exists());

		// A PDF content type stores the bytes as contenido<id>.pdf. Consulting with selectAccion
		// ContenidoPDF then shows "PDF importado", and after locking, the content downloads as
		// application/pdf.
		assertEquals("success", importar(pdf, "Importar", subido, "application/pdf"));
		assertArrayEquals("%PDF-1.4".getBytes(), Files.readAllBytes(new File(ficheros, "contenido" + pdf + ".pdf").toPath()));
		ejecutar("/ListaDocumentos_editDocumento.action", "selectCarpeta", "1", "selectDocumento", "" + pdf,
				"selectAccion", "ContenidoPDF");
		assertEquals(Arrays.asList("PDF importado"), mensajes());
		accion("opcionFormularioBloquear", "Bloquear", pdf);
		assertEquals("editar-sgd", accion("opcionFormularioContenido", "Contenido", pdf));
		assertEquals("application/pdf", response.getContentType());
	}

	/** Cada gestor abre una fábrica con su conexión: ninguna pantalla debe dejarlas abiertas. */
	@Test
	public void lasPantallasNoDejanConexionesAbiertas() throws Exception {
		// The number of server connections is counted before and after five rounds across all the
		// screens. If any screen kept one connection per round, the count would rise by at least
		// 5, which the limit below rejects.
		long antes = ((Number) sql("select count(*) from information_schema.processlist")).longValue();
		for (int i = 0; i < 5; i++) {
			ejecutar("/Carpetas_listaCribada.action", "nombreBusqueda", "x", "selectAccion", "Buscar");
			ejecutar("/Tipos_execute.action");
			ejecutar("/Usuarios_listaCribada.action", "nombreBusqueda", "x", "selectAccion", "Buscar");
			int id = alta("Conexiones", "txt");
			ejecutar("/ListaDocumentos_editDocumento.action", "selectCarpeta", "1", "selectDocumento", "" + id);
			ejecutar("/ListaDocumentos_opcionFormularioPegar.action", "selectCarpeta", "1", "selectAccion", "Pegar");
			accion("opcionFormularioBaja", "Baja", id);
		}
		Thread.sleep(500);
		long despues = ((Number) sql("select count(*) from information_schema.processlist")).longValue();
		assertTrue("conexiones: " + antes + " -> " + despues, despues - antes < 5);
	}

	/** Cada gestor guarda su propia conexión: uno creado mientras otro espera no se la quita. */
	@Test
	public void losGestoresNoCompartenSuConexion() throws Exception {
		TipoManager tipos = new TipoManager();
		DocumentoManager documentos = new DocumentoManager();
		CopiaPegaManager copiados = new CopiaPegaManager();
		// New managers are used between the creation and the use of the first three; those earlier
		// instances must still work afterwards without throwing.
		new TipoManager().listaTipos();
		new DocumentoManager().listaDocumentos(1);
		new CopiaPegaManager().listaCopiados("prcont");
		tipos.listaTipos();
		documentos.listaDocumentos(1);
		copiados.listaCopiados("prcont");
	}

	/** Un gestor cuya operación falla deshace la transacción y cierra su conexión igualmente. */
	@Test
	public void losGestoresQueFallanCierranSuConexion() throws Exception {
		long antes = ((Number) sql("select count(*) from information_schema.processlist")).longValue();
		// Each of the six calls must throw: lookups of missing names, deleting a missing user, an
		// empty document or clipboard entry 0, and values from a missing type table. Five rounds
		// make 30 failures, so a connection left open per failure would break the limit of 5.
		List<ThrowingRunnable> fallos = Arrays.asList(() -> new CarpetaManager().getCarpeta("No existe"),
				() -> new TipoManager().getTipo("noexiste"), () -> new UsuarioManager().borrarUsuario("noexiste"),
				() -> new DocumentoManager().borrarDocumento(new Documento()),
				() -> new CopiaPegaManager().borrarCopiaPega(new CopiaPega(0, "prcont")),
				() -> new SubtipoManager().borrarValoresAtributos(1, "noexiste"));
		for (int i = 0; i < 5; i++) {
			for (ThrowingRunnable fallo : fallos) {
				assertThrows(Exception.class, fallo);
			}
		}
		Thread.sleep(500);
		long despues = ((Number) sql("select count(*) from information_schema.processlist")).longValue();
		assertTrue("conexiones: " + antes + " -> " + despues, despues - antes < 5);
	}
}
