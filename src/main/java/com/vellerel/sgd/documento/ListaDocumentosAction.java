package com.vellerel.sgd.documento;

import com.vellerel.sgd.carpeta.Carpeta;
import com.vellerel.sgd.carpeta.CarpetaManager;
import com.vellerel.sgd.copiapega.CopiaPega;
import com.vellerel.sgd.copiapega.CopiaPegaManager;
import com.vellerel.sgd.tipo.Atributo;
import com.vellerel.sgd.tipo.Tipo;
import com.vellerel.sgd.tipo.TipoManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.validator.annotations.RequiredFieldValidator;
import com.opensymphony.xwork2.validator.annotations.RequiredStringValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.struts2.interceptor.SessionAware;
import org.apache.struts2.interceptor.validation.SkipValidation;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;

/**
 * listaDocumentosAction es el controlador de la lista de documentos
 */

// la clase extiende ActionSupport (que proporciona la gestión de mensajes de validación) e implementa Preparable (para cargar la lista de documentos al entrar en la página)
public class ListaDocumentosAction extends ActionSupport implements Preparable, SessionAware
{
    private static final long serialVersionUID = 1L;
    private Map<String, Object> sessionMap;
	private CarpetaManager carpetaManager;
	private List<Carpeta> carpetas = new ArrayList<>();
	//propiedad para recoger la carpeta seleccionada de la carpeta nueva donde añadir el documento, para mostrar la lista correspondiente tras la misma o tras crear el documento
	private int selectCarpeta;
	//propiedad para recoger el documento seleccionado, para permitir consultas y modificaciones
	private int selectDocumento;
	//instancia del documento que capturamos
	private Documento documento;
	//String selectAccion: acción seleccionada en el formulario ("Inicio", "Alta", "Modificacion", "Buscar"...)
	private String selectAccion;
	//resultado devuelto por la acción
	private String resultLista;
	private DocumentoManager documentoManager;
	private List<Documento> documentos = new ArrayList<>();
	//lista de documentos copiados
	private List<CopiaPega> copiados = new ArrayList<>();
	private List<Atributo> atributos = new ArrayList<>();
	private List<Tipo> tipos = new ArrayList<>();
	private List<String> tiposNombre = new ArrayList<>();
	private List<String> lsTiposBusqueda = new ArrayList<>();
	//propiedad para capturar el nombre de la carpeta nueva donde añadir el documento, para mostrarlo en el formulario
	private String nombreCarpeta;
	
	private TipoManager tipoManager;
	
	//Atributos necesarios para descargar el contenido del fichero asociado al documento
	private String type; //: Content-Type response header
	private String filename; // : Name for downloaded file
	private InputStream inputStream; //: input stream for download
	
	//Propiedades para recoger los tres atributos personalizados
	private String atrPersValor1;
	private String atrPersValor2;
	private String atrPersValor3;
	
	//Propiedad para recoger el tipo seleccionado en el combobox
	private String tiposSelect;
	//Propiedades para recoger el tipo y nombre seleccionados en el cuadro de búsqueda
	private String tiposBusqueda;
	private String nombreBusqueda;
	
	//Formato de fecha para mostrar en jsp
	DateFormat df = new SimpleDateFormat("dd MMMM yyyy");

	public void prepare() throws Exception
	{	
		//lista de carpetas
		carpetas.removeAll(carpetas);
		carpetaManager = new CarpetaManager();
		carpetas.addAll(carpetaManager.listaCarpetas());
		
		if (selectCarpeta == 0) //acciones sin seleccionar carpeta, devolvemos la primera carpeta de la lista
			selectCarpeta = carpetas.get(0).getCarIdentificador();
			
		if (getSelectAccion() == null)
			setSelectAccion("Inicio");
		
		cargarDocumentosCarpeta();
		
		cargarTiposBusqueda();
		
		cargarTipos();
		//Sólo damos valores a los atributos personalizados en las acciones del formulario de documento
		if ((getSelectAccion().equals("Alta") || getSelectAccion().equals("Modificacion") || getSelectAccion().equals("Baja") || 
				getSelectAccion().equals("Contenido") || getSelectAccion().equals("Registrar") || getSelectAccion().equals("Bloquear") || 
				getSelectAccion().equals("Copiar") || getSelectAccion().equals("Pegar")) && 
				tiposSelect != null && !tiposSelect.isEmpty())
		{
			int pos = 1;
			for (Atributo atributo : atributos)
			{
				if (pos == 1)
					atributo.setAtrColumna(atrPersValor1);
				if (pos == 2)
					atributo.setAtrColumna(atrPersValor2);
				if (pos == 3)
					atributo.setAtrColumna(atrPersValor3);
				pos++;
			}
		}
		//Mostramos el mensaje adecuado dependiendo de la acción
		if (getSelectAccion().equals("ContenidoPDF"))
			addActionMessage("PDF importado");
		else if (getSelectAccion().equals("CancelarPDF"))
			addActionMessage("Importación PDF cancelada");
	}
	
	// Método que por defecto es llamado por Struts2 cuando se lanza la página sin pasar por la acción
	public String execute()
	{
		resultLista = SUCCESS;
		return resultLista;
	}
	
	public void cargarDocumentosCarpeta()
	{
		// Cargar listado de Documentos
		documentos.removeAll(documentos); //vaciamos documentos
		documentoManager = new DocumentoManager();
		//La búsqueda se hace por tipo, nombre o tipo y nombre
		//selectAccion mantiene el valor cuando hacemos una búsqueda, y lo desasignamos cuando seleccionamos carpeta o acción
		//Por defecto, como están a null tipoBusqueda y nombreBusqueda, muestra todos los documentos de la carpeta seleccionada
		//Obviamente si realiza la búsqueda sin tipo y sin nombre, muestra también todos los documentos de la carpeta seleccionada
		if (getSelectAccion().equals("Buscar"))
		{		
			if ((tiposBusqueda != null && !tiposBusqueda.isEmpty()) || (nombreBusqueda != null && !nombreBusqueda.isEmpty()))
			{
				//Por tipo en todos los nombres
				if (tiposBusqueda != null && !tiposBusqueda.isEmpty() && (nombreBusqueda == null || nombreBusqueda.isEmpty()))
				{
					tipoManager = new TipoManager();
					documentos.addAll(documentoManager.listaDocumentos(
							getSelectCarpeta(), tipoManager.getTipo(tiposBusqueda).getTipIdentificador()));
				}
				//Por tipo y por nombre
				else if ((tiposBusqueda != null && !tiposBusqueda.isEmpty()) || (nombreBusqueda != null && nombreBusqueda.isEmpty()))
				{
					tipoManager = new TipoManager();
					documentos.addAll(documentoManager.listaDocumentos(
							getSelectCarpeta(), tipoManager.getTipo(tiposBusqueda).getTipIdentificador(), nombreBusqueda));
				}
				//Por nombre en todos los tipos
				else
					documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta(), nombreBusqueda));
			}
			else
				documentos.addAll(documentoManager.listaDocumentos(
						getSelectCarpeta()));
		}
		else
		{
			tiposBusqueda = null;
			nombreBusqueda = null;
			documentos.addAll(documentoManager.listaDocumentos(
					getSelectCarpeta()));
		}
	}

	public void cargarTiposBusqueda()
	{
		//Cargamos los tipos documentales existentes para mostrarlos en el menú de búsqueda
		tipoManager = new TipoManager();
		tipos = tipoManager.listaTipos();
		// Cargar listado de Tipos
		lsTiposBusqueda.removeAll(lsTiposBusqueda);
		lsTiposBusqueda.add("");
		for (Tipo tipo : tipos)
		{
			lsTiposBusqueda.add(tipo.getTipNombre());
		}
	}

	@SkipValidation
	public void cargarTipos()
	{
		//Cargamos los tipos documentales existentes para mostrarlos en la lista
		tipoManager = new TipoManager();
		tipos = tipoManager.listaTipos();
		// Cargar listado de Tipos
		tiposNombre.removeAll(tiposNombre);
		//Para permitir que en el combobox aparezca en blanco, porque en alta exigimos que haya tipo lo controla la validación y en modificación lo controlamos nosotros
		tiposNombre.add("");
		for (Tipo tipo : tipos)
		{
			if (tipo.getTipNombre().equals(tiposSelect))
				tiposSelect = tipo.getTipNombre();
			tiposNombre.add(tipo.getTipNombre());
		}
		
		if (tiposSelect != null && !tiposSelect.isEmpty())
		{
			// Cargar listado de Atributos
			tipoManager = new TipoManager();
			int idTipo = tipoManager.getTipo(tiposSelect).getTipIdentificador();
			tipoManager = new TipoManager();
			atributos = tipoManager.listaAtributos(idTipo);
			// Iniciamos las columnas a vacíos
			for (Atributo atributo : atributos)
			{
				atributo.setAtrColumna("");
			}
		}
	}
	
	public String listaCribada()
	{
		resultLista = SUCCESS;
		return resultLista;
	}
	
	public String editDocumento()
	{	
		//Obtenemos el objeto documento de la base de datos cuyo identificador es selectDocumento

		documentoManager = new DocumentoManager();
		documento = documentoManager.getDocumento(selectDocumento);

		//Obtenemos el tipo del documento
		tipoManager = new TipoManager();
		tiposSelect = tipoManager.getTipo(documento.getDocTipoId()).getTipNombre();
		
		//Obtenemos el nombre de la carpeta donde está el documento
		carpetaManager = new CarpetaManager();
		nombreCarpeta = carpetaManager.consultaCarpeta(documento.getDocCarpetaId()).getCarNombre();
		
		//Obtenemos los datos del tipo donde está el documento
		tipoManager = new TipoManager();
		atributos = tipoManager.listaAtributos(documento.getDocTipoId());
		//Obtenemos los valores de los atributos personalizados del tipo donde está el documento
		SubtipoManager subtipoManager = new SubtipoManager();
		try {
			atributos = subtipoManager.getValoresAtributos(getSelectDocumento(), documento.getDocTipoId(), atributos);
    		if (getActionMessages().size() <= 0 && getFieldErrors().size() <= 0)
    			this.addActionMessage("Consulta documento " + selectDocumento + " realizada");
		} catch (SQLException e) {
			this.addFieldError("Error SQL", "Error SQL en editDocumento() al consultar los atributos de un tipo: " + e.getMessage());
		}catch (Exception e) {
			this.addFieldError("Error", "Error en editDocumento() al consultar los atributos de un tipo: " + e.getMessage());
		}
		
		resultLista = SUCCESS;
		return resultLista;
	}

	public String opcionFormulario()
	{
		if (getSelectAccion().equals("Alta"))
			resultLista = this.opcionFormularioAlta();
		else if (getSelectAccion().equals("Modificacion"))
			resultLista = this.opcionFormularioModificacion();	
		else if (getSelectAccion().equals("Registrar"))
			resultLista = this.opcionFormularioRegistrar();
		else if (getSelectAccion().equals("Copiar"))
			resultLista = this.opcionFormularioCopiar(documento);
		else
		{
			resultLista = SUCCESS;
			return resultLista;
		}

		documentos.removeAll(documentos); //vaciamos documentos
		documentoManager = new DocumentoManager();
		documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta()));
		return resultLista;
	}
	
	public String opcionFormularioAlta()
	{
		this.setFieldErrors(null);
		this.validacionesAtrsTipo();
		
    	if (this.getFieldErrors().size() == 0)
    	{
    		//Creamos el nuevo objeto documento con los datos actualizados introducidos en el formulario y lo insertamos en la base de datos
    		Documento documentoAlta = new Documento();
    		documentoAlta.setDocNombre(getDocumento().getDocNombre());
    		documentoAlta.setDocDescripcion(getDocumento().getDocDescripcion());
    		documentoAlta.setDocEstado(getDocumento().getDocEstado());
    		documentoAlta.setDocFormato(getDocumento().getDocFormato());
    		tipoManager = new TipoManager();
    		documentoAlta.setDocTipoId(tipoManager.getTipo(tiposSelect).getTipIdentificador());
			documentoAlta.setDocCarpetaId(selectCarpeta);
			carpetaManager = new CarpetaManager();
			nombreCarpeta = carpetaManager.consultaCarpeta(selectCarpeta).getCarNombre(); // para mostrarlo en jsp
    		documentoAlta.setDocPropietarioId(sessionMap.get("usuarioId").toString());
    		//Fecha actual en milisegundos
    		Date hoy = new Date(new java.util.Date().getTime());
    		documentoAlta.setDocFechaAlta(hoy);
    		documentoManager = new DocumentoManager();
    		setDocumento(documentoManager.crearDocumento(documentoAlta));
    		tipoManager = new TipoManager();
			atributos = tipoManager.listaAtributos(getDocumento().getDocTipoId());
    		//Guardamos los valores de los atributos personalizados del tipo donde está el documento
    		try {
    			tipoManager = new TipoManager();
    			SubtipoManager subtipoManager = new SubtipoManager();
    			subtipoManager.insertarValoresAtributos(documentoAlta.getDocIdentificador(), tipoManager.getTipo(tiposSelect).getTipNombre(), atributos, atrPersValor1, atrPersValor2, atrPersValor3);
    			int pos = 0;
    			for (Atributo atributo : atributos) 
    			{
    				pos++;
    				if (pos == 1)
    					atributo.setAtrColumna(atrPersValor1);
    				else if (pos == 2)
    					atributo.setAtrColumna(atrPersValor2);
    				else if (pos == 3)
    					atributo.setAtrColumna(atrPersValor3);
    			}
        		selectDocumento = documentoAlta.getDocIdentificador();
        		addActionMessage("Documento '" + documentoAlta.getDocIdentificador() + "' creado");
    		} catch (SQLException e) {
    			//Borramos el documento ya creado si fallan las inserciones
				documentoManager = new DocumentoManager();
    			documentoManager.borrarDocumento(documentoAlta);
    			this.addFieldError("Error SQL", "Error SQL en opcionFormularioAlta(): " + e.getMessage());
    		}catch (Exception e) {
    			//Borramos el documento ya creado si fallan las inserciones
				documentoManager = new DocumentoManager();
    			documentoManager.borrarDocumento(documentoAlta);
    			this.addFieldError("Error", "Error en opcionFormularioAlta(): " + e.getMessage());
    		}
    	}
		
		resultLista = SUCCESS;
		return resultLista;
	}
	
	public int validacionesAtrsTipo()
	{
		//Extraemos los atributos del tipo para validarlos
		tipoManager = new TipoManager();
		int tipoId = tipoManager.getTipo(tiposSelect).getTipIdentificador();
		tipoManager = new TipoManager();
		atributos = tipoManager.listaAtributos(tipoId);

		ListIterator<Atributo> atrli = atributos.listIterator();
		Atributo atributo;
		Integer pos = 0;
		//Validación dinámica de datos personalizados según tipo
		while(atrli.hasNext())
		{
			atributo = atrli.next();
			pos = atrli.nextIndex();
			//Integer
			if (atributo.getAtrTipoAtributo().equals("integer"))
			{
				if (pos == 1)
				{
					try {
						//Un valor vacío se toma como 0 antes del parseInt
						if (atrPersValor1.isEmpty())
							atrPersValor1 = "0";
						Integer intPersValor1 = Integer.parseInt(atrPersValor1);
						if (atributo.getAtrObligatorio() && intPersValor1<=0)
							this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' debe ser numérico mayor que 0.");
					} catch (Exception e) {
						this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' debe ser numérico.");
					}
				}
				if (pos == 2)
				{
					try {
						if (atrPersValor2.isEmpty())
							atrPersValor2 = "0";
						Integer intPersValor2 = Integer.parseInt(atrPersValor2);
						if (atributo.getAtrObligatorio() && intPersValor2<=0)
							this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' debe ser numérico mayor que 0.");
					} catch (Exception e) {
						this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' debe ser numérico.");
					}
				}
				if (pos == 3)
				{
					try {
						if (atrPersValor3.isEmpty())
							atrPersValor3 = "0";
						Integer intPersValor3 = Integer.parseInt(atrPersValor3);
						if (atributo.getAtrObligatorio() && intPersValor3<=0)
							this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' debe ser numérico mayor que 0.");
					} catch (Exception e) {
						this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' debe ser numérico.");
					}
				}
			}
			//String
			else if (atributo.getAtrTipoAtributo().equals("string"))
			{
				if (pos == 1)
				{
					if (atributo.getAtrObligatorio() && atrPersValor1.isEmpty())
						this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' es obligatorio.");
					else if (atributo.getAtrLong() < atrPersValor1.length())
						this.addFieldError(atributo.getAtrNombre(), "EL atributo " + atributo.getAtrNombre() + " supera el número de caráteres permitidos (" + atributo.getAtrLong() + ").");
				}
				if (pos == 2)
				{
					if (atributo.getAtrObligatorio() && atrPersValor2.isEmpty())
						this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' es obligatorio.");
					else if (atributo.getAtrLong() < atrPersValor2.length())
						this.addFieldError(atributo.getAtrNombre(), "EL atributo " + atributo.getAtrNombre() + " supera el número de caráteres permitidos (" + atributo.getAtrLong() + ").");
				}
				if (pos == 3)
				{
					if (atributo.getAtrObligatorio() && atrPersValor3.isEmpty())
						this.addFieldError(atributo.getAtrNombre(), "El atributo '" + atributo.getAtrNombre() + "' es obligatorio.");
					else if (atributo.getAtrLong() < atrPersValor3.length())
						this.addFieldError(atributo.getAtrNombre(), "EL atributo " + atributo.getAtrNombre() + " supera el número de caráteres permitidos (" + atributo.getAtrLong() + ").");
				}
			}
			//Metemos los valores introducidos, validados o no, para que no se borren
			if (pos == 1)
				atributo.setAtrColumna(atrPersValor1);
			else if (pos == 2)
				atributo.setAtrColumna(atrPersValor2);
			else if (pos == 3)
				atributo.setAtrColumna(atrPersValor3);
		}
		return getFieldErrors().size();
	}
	
	public String opcionFormularioModificacion()
	{
		this.setFieldErrors(null);
		//Primero comprobamos errores en los datos de entrada
		Documento documento = new Documento();
		if (this.getDocumento().getDocIdentificador() <= 0)
			this.addFieldError("docIdentificador.", "Debe consultar un Documento antes de modificarlo.");
		else
		{
			//El documento tiene que existir
			documentoManager = new DocumentoManager();
			documento = documentoManager.getDocumento(this.getDocumento().getDocIdentificador());
			tipoManager = new TipoManager();
			//No se puede modificar el formato ni el tipo del documento
			if (!documento.getDocFormato().equals(getDocumento().getDocFormato()))
			{
				getDocumento().setDocFormato(documento.getDocFormato());
				addFieldError("Formato", "No se puede modificar el formato. Se ha vuelto a cargar el formato original.");
			}
			if (documento.getDocTipoId() != tipoManager.getTipo(tiposSelect).getTipIdentificador())
			{
				tipoManager = new TipoManager();
				tiposSelect = tipoManager.getTipo(documento.getDocTipoId()).getTipNombre();
				tiposNombre.removeAll(tiposNombre);
				for (Tipo tipo : tipos)
				{
					if (tipo.getTipNombre().equals(tiposSelect))
						tiposSelect = tipo.getTipNombre();
					tiposNombre.add(tipo.getTipNombre());
				}
				// Cargar listado de Atributos
				tipoManager = new TipoManager();
				atributos = tipoManager.listaAtributos(documento.getDocTipoId());
				//Obtenemos los valores de los atributos personalizados del tipo anterior donde está el documento
				SubtipoManager subtipoManager = new SubtipoManager();
				try {
					atributos = subtipoManager.getValoresAtributos(getSelectDocumento(), documento.getDocTipoId(), atributos);
					addFieldError("Tipo", "No se puede modificar el tipo documental de un documento. Se ha vuelto a cargar el tipo y valores originales.");
				} catch (SQLException e) {
					this.addFieldError("Error SQL", "Error SQL en opcionFormularioModificacion() al consultar los atributos de un tipo: " + e.getMessage());
				}catch (Exception e) {
					this.addFieldError("Error", "Error enopcionFormularioModificacion() al consultar los atributos de un tipo: " + e.getMessage());
				}
			}
			else
				validacionesAtrsTipo();
		}
		if (this.getFieldErrors().size() == 0)
		{
			//Actualizamos el objeto documento con los datos introducidos en el formulario y lo modificamos en la base de datos
			documento.setDocIdentificador(getSelectDocumento());
			documento.setDocNombre(getDocumento().getDocNombre());
			documento.setDocDescripcion(getDocumento().getDocDescripcion());
			documento.setDocEstado(getDocumento().getDocEstado());
			//Fecha actual en milisegundos
			Date hoy = new Date(new java.util.Date().getTime());
			documento.setDocFechaModif(hoy);
			//Actualizamos también la fecha de modificación del documento mostrado en la pantalla del formulario de edición de documento
			getDocumento().setDocFechaModif(hoy);
			documentoManager = new DocumentoManager();
			documentoManager.modificarDocumento(documento);
			tipoManager = new TipoManager();
			// Cargar listado de Atributos
			atributos = tipoManager.listaAtributos(documento.getDocTipoId());
    		//Guardamos los valores de los atributos personalizados del tipo donde está el documento
			try {
    			SubtipoManager subtipoManager = new SubtipoManager();
				tipoManager = new TipoManager();
    			subtipoManager.modificarValoresAtributos(getSelectDocumento(),  tipoManager.getTipo(documento.getDocTipoId()).getTipNombre(), atributos, atrPersValor1, atrPersValor2, atrPersValor3);
    			int pos = 0;
    			for (Atributo atributo : atributos) 
    			{
    				pos++;
    				if (pos == 1)
    					atributo.setAtrColumna(atrPersValor1);
    				else if (pos == 2)
    					atributo.setAtrColumna(atrPersValor2);
    				else if (pos == 3)
    					atributo.setAtrColumna(atrPersValor3);
    			}
        		addActionMessage("Documento '" + documento.getDocIdentificador() + "' modificado");
    		} catch (SQLException e) {
    			this.addFieldError("Error SQL", "Error SQL en opcionFormularioModificacion(): " + e.getMessage());
    		}catch (Exception e) {
    			this.addFieldError("Error", "Error en opcionFormularioModificacion(): " + e.getMessage());
    		}
		}
		resultLista = SUCCESS;
		return resultLista;
	}
	
	@SkipValidation  //validación manual, desactivo que se inserte automáticamente
	public String opcionFormularioBaja()
	{		
		// Consultamos el objeto documento de la base de datos cuyo identificador es docIdentificador, por si hubiera modificaciones desde que se mostró en pantalla
		documentoManager = new DocumentoManager();
		Documento documento = documentoManager.getDocumento(this.getDocumento().getDocIdentificador());
		//Primero comprobamos errores en los datos de entrada
		if (this.getDocumento().getDocIdentificador() <= 0)
			this.addFieldError("docIdentificador.", "Debe consultar un Documento antes de darlo de baja.");
		else if (documento.getDocUsuarioBloq() != null)
			this.addFieldError("docIdentificador.", "No puede dar de baja un documento bloqueado.");
		else {
			// Comprobamos si el documento está en el portapapeles de algún usuario
			CopiaPegaManager copiaPegaManager = new CopiaPegaManager();
			if (copiaPegaManager.docEnCopia(this.getDocumento().getDocIdentificador()))
				this.addFieldError("docIdentificador.", "Algún usuario tiene este documento en el portapales.");
		}
		if (this.getFieldErrors().size() == 0)
		{
			// Borramos los valores de los atributos personalizados del tipo donde está el documento
			tipoManager = new TipoManager();
			SubtipoManager subtipoManager = new SubtipoManager();
			try {
				subtipoManager.borrarValoresAtributos(documento.getDocIdentificador(), tipoManager.getTipo(documento.getDocTipoId()).getTipNombre());
			} catch (SQLException e) {
				this.addFieldError("Error SQL", "Error SQL en opcionFormularioBaja(): " + e.getMessage());
			}catch (Exception e) {
				this.addFieldError("Error", "Error en opcionFormularioBaja(): " + e.getMessage());
			}
			if (this.getFieldErrors().size() > 0)
				return SUCCESS;
			
			documentoManager = new DocumentoManager();
			documentoManager.borrarDocumento(documento);
			//Borramos tipo/atributos/nombre/descripcion/formato
			this.documento = null;
			tiposSelect = null;
			atrPersValor1 = null;
			atrPersValor2 = null;
			atrPersValor3 = null;
			nombreCarpeta = null;
			ListIterator<Atributo> atrli = atributos.listIterator();
			Atributo atributo;
			while(atrli.hasNext())
			{
				atributo = atrli.next();
				atributo.setAtrColumna("");
			}
			this.setActionMessages(null);
			//Actualizamos la lista de documentos
			documentos.removeAll(documentos); //vaciamos documentos
			documentoManager = new DocumentoManager();
			documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta()));
    		addActionMessage("Documento '" + documento.getDocIdentificador() + "' dado de baja.");
		}
		resultLista = SUCCESS;
		
		return resultLista;
	}
	
	@SkipValidation  //validación manual, desactivo que se inserte automáticamente
	public String opcionFormularioBloquear()
	{		
		//Vemos si el documento está bloqueado y por quién
		documentoManager = new DocumentoManager();
		Documento documentoBloquear = documentoManager.getDocumento(this.getDocumento().getDocIdentificador());
		//Primero comprobamos errores en los datos de entrada
		if (this.getDocumento().getDocIdentificador() <= 0)
			this.addFieldError("docIdentificador.", "Debe consultar un Documento antes de bloquearlo.");
		else if (documentoBloquear.getDocUsuarioBloq() != null && !documentoBloquear.getDocUsuarioBloq().equalsIgnoreCase(sessionMap.get("usuarioId").toString()))
		{
			//Si el documento ha sido previamente bloqueado por otro usuario, una vez desbloqueado tendremos que consultarlo de nuevo para mostrar los últimos datos
			editDocumento();
			this.setActionMessages(null);
			this.addFieldError("Bloqueo", "El documento '" + documentoBloquear.getDocIdentificador() + "' está bloqueado por otro usuario.");
		}
		if (this.getFieldErrors().size() == 0)
		{
			if (documentoBloquear.getDocUsuarioBloq() == null)
			{
				//El documento lo vamos a bloquear
				documentoBloquear.setDocUsuarioBloq(sessionMap.get("usuarioId").toString());
				//Fecha actual en milisegundos
				Date hoy = new Date(new java.util.Date().getTime());
				documentoBloquear.setDocFechaBloq(hoy);
				//Actualizamos también el usuario y la fecha de bloqueo del documento mostrado en la pantalla del formulario de edición de documento
				getDocumento().setDocUsuarioBloq(sessionMap.get("usuarioId").toString());
				getDocumento().setDocFechaBloq(hoy);
				documentoManager = new DocumentoManager();
				documentoManager.modificarDocumento(documentoBloquear);
				editDocumento();
				this.setActionMessages(null);
				addActionMessage("Documento '" + documento.getDocIdentificador() + "' bloqueado.");
			}
			else
			{
				//El documento lo vamos a desbloquear
				documentoBloquear.setDocUsuarioBloq(null);
				documentoBloquear.setDocFechaBloq(null);
				//Actualizamos también el usuario y fecha de bloqueo del documento
				getDocumento().setDocUsuarioBloq(null);
				getDocumento().setDocFechaBloq(null);
				documentoManager = new DocumentoManager();
				documentoManager.modificarDocumento(documentoBloquear);
				editDocumento();
				this.setActionMessages(null);
				addActionMessage("Documento '" + documento.getDocIdentificador() + "' desbloqueado.");
			}
		}
		resultLista = SUCCESS;
		
		return resultLista;
	}

	@SkipValidation  //validación manual, desactivo que se inserte automáticamente
	public String opcionFormularioContenido()
	{
		this.setFieldErrors(null);
		//resultado por defecto
		resultLista = SUCCESS;
		//Consultamos el objeto documento de la base de datos cuyo identificador es docIdentificador, por si hubiera modificaciones desde que se mostró en pantalla
		//Primero comprobamos errores en los datos de entrada
		documentoManager = new DocumentoManager();
		Documento documento = documentoManager.getDocumento(this.getDocumento().getDocIdentificador());
		if (this.getDocumento().getDocIdentificador() <= 0)
			this.addFieldError("docIdentificador.", "Debe consultar un Documento antes de editar el contenido.");
		else if (documento.getDocUsuarioBloq() == null)
			this.addFieldError("docIdentificador:", "Para editar el contenido debe bloquear el documento.");
		else if (!documento.getDocUsuarioBloq().equalsIgnoreCase(sessionMap.get("usuarioId").toString()))
			this.addFieldError("Bloqueo:", "El documento '" + documento.getDocIdentificador() + "' está bloqueado por otro usuario.");
		if (this.getFieldErrors().size() == 0)
		{
			// Realizamos la acción
			Path pathtemp;
			File file;
			Boolean editar = true;
			try {
				//Primero borramos si hubiera algún archivo temporal anterior
				pathtemp = Paths.get(sessionMap.get("temporalesinternet").toString() + "/contenido" + documento.getDocIdentificador() + "." + documento.getDocFormato());
			    Files.deleteIfExists(pathtemp);
				file = new File(sessionMap.get("rutaficheros").toString() + "/contenido" + documento.getDocIdentificador() + "." + documento.getDocFormato());
				if (documento.getDocFormato().equals("xlsx"))
				{
					if (! file.exists())
					{
						//Creamos una hoja de cálculo vacía en el directorio de rutaficheros
						SpreadsheetMLPackage excelMLPackage = SpreadsheetMLPackage.createPackage();
						org.docx4j.openpackaging.parts.PartName partname = new org.docx4j.openpackaging.parts.PartName("/xl/worksheets/sheet1.xml");
						excelMLPackage.createWorksheetPart(partname, "Sheet1", 1);
						excelMLPackage.save(file);
					}
					type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
					resultLista = "editar-sgd";
				}
				else if (documento.getDocFormato().equals("docx"))
				{
					if (! file.exists())
					{
						//Creamos un documento de texto vacío en el directorio de rutaficheros
						org.docx4j.openpackaging.packages.WordprocessingMLPackage wordMLPackage = org.docx4j.openpackaging.packages.WordprocessingMLPackage.createPackage();
						wordMLPackage.save(file);
					}
					type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
					resultLista = "editar-sgd";
				}
				else if (documento.getDocFormato().equals("pdf"))
				{
					if (!file.exists())
					{
						editar = false;
						addActionMessage("No existe contenido PDF. Debe importar el fichero");
						resultLista = SUCCESS;
					}
					else
					{
						type = "application/pdf";
						resultLista = "editar-sgd";
					}
				}
				else if (documento.getDocFormato().equals("txt"))
				{
					//Si no existe el fichero lo creamos vacío
					if (! file.exists())
						file.createNewFile();
					type = "text/plain";
					resultLista = "editar-sgd";
				}
				if (editar && resultLista.equals("editar-sgd"))
				{
					filename = "contenido" + documento.getDocIdentificador() + "." + documento.getDocFormato();
					inputStream = new FileInputStream(file);
				}
			} catch (FileNotFoundException e) {
				this.addFieldError("docIdentificador", "Error FileNotFoundException en opcionFormularioContenido() " + e.getMessage());
			} catch (Docx4JException e) {
				this.addFieldError("docIdentificador", "Error Docx4JException en opcionFormularioContenido() " + e.getMessage());
			} catch (IOException e) {
				this.addFieldError("docIdentificador", "Error IOException en opcionFormularioContenido() " + e.getMessage());
			} catch (JAXBException e) {
				this.addFieldError("docIdentificador", "Error JAXBException en opcionFormularioContenido() " + e.getMessage());
			}catch (Exception e) {
				this.addFieldError("docIdentificador", "Error Exception en opcionFormularioContenido() " + e.getMessage());
			}
		}
		return resultLista;
	}
	
	public String opcionFormularioRegistrar()
	{
		this.setFieldErrors(null);
		//resultado por defecto
		resultLista = SUCCESS;
		//Consultamos el objeto documento de la base de datos cuyo identificador es docIdentificador, por si hubiera modificaciones desde que se mostró en pantalla
		//Primero comprobamos errores en los datos de entrada
		documentoManager = new DocumentoManager();
		Documento documentoRegistrar = documentoManager.getDocumento(this.getDocumento().getDocIdentificador());
		if (this.getDocumento().getDocIdentificador() <= 0)
			this.addFieldError("docIdentificador.", "Debe consultar un Documento antes de registrar contenido.");
		else if (documentoRegistrar.getDocUsuarioBloq() == null)
			this.addFieldError("Bloqueo:", "Para registrar contenido debe bloquear el documento.");
		else if (!documentoRegistrar.getDocUsuarioBloq().equalsIgnoreCase(sessionMap.get("usuarioId").toString()))
			this.addFieldError("Bloqueo:", "El documento está bloqueado por otro usuario.");
		if (this.getFieldErrors().size() == 0)
		{
			if (!documentoRegistrar.getDocFormato().equals("pdf"))
			{
				File file1 = new File(sessionMap.get("temporalesinternet").toString() + "/contenido" + documentoRegistrar.getDocIdentificador() + "." + documentoRegistrar.getDocFormato());
				File file2 = new File(sessionMap.get("rutaficheros").toString() + "/contenido" + documentoRegistrar.getDocIdentificador() + "." + documentoRegistrar.getDocFormato());
				if (file1.exists() && file2.exists() && file1.getName().equals(file2.getName()))
				{
					// Añadimos el contenido
					try {
						Files.copy(file1.toPath(), file2.toPath(), StandardCopyOption.REPLACE_EXISTING);
						file1.delete();
						addActionMessage("Contenido registrado");
						selectDocumento = getDocumento().getDocIdentificador();
					} catch (IOException e) {
		        		this.addFieldError("Bloqueo:", "Error al registrar contenido en opcionFormularioRegistrar: " + e.getMessage());
					}
				}
				else
					this.addFieldError("Contenido", "No existen cambios para aplicar.");
			}
			else
				resultLista = "importar-sgd";
		}
		return resultLista;
	}
	
	public String opcionFormularioCopiar(Documento documento)
	{
		//resultado por defecto
		this.setFieldErrors(null);
		resultLista = SUCCESS;
		//Consultamos el objeto documento de la base de datos cuyo identificador es docIdentificador, por si hubiera modificaciones desde que se mostró en pantalla
		//Primero comprobamos errores en los datos de entrada
		documentoManager = new DocumentoManager();
		Documento documentoCopiar = documentoManager.getDocumento(this.getDocumento().getDocIdentificador());
		if (this.getDocumento().getDocIdentificador() <= 0)
			this.addFieldError("docIdentificador.", "Debe consultar un Documento antes de copiarlo en el portapapeles.");
		if (this.getFieldErrors().size() == 0)
		{
			CopiaPega cp = new CopiaPega(documentoCopiar.getDocIdentificador(), sessionMap.get("usuarioId").toString());
			CopiaPegaManager copiaPegaManager = new CopiaPegaManager();
			if (copiaPegaManager.consultaCopiaPega(cp) == null)
			{
				copiaPegaManager = new CopiaPegaManager();
				copiaPegaManager.crearCopiaPega(cp);
				addActionMessage("Documento '" + documentoCopiar.getDocIdentificador() + "' guardado en el portapapeles.");				
			}
			else
				this.addFieldError("Bloqueo:", "Ya ha copiado el documento '" + documentoCopiar.getDocIdentificador() + "' en el portapapeles.");
			selectDocumento = getDocumento().getDocIdentificador();
			editDocumento();
		}
		return resultLista;
	}

	@SkipValidation  //validación manual, desactivo que se inserte automáticamente
	public String opcionFormularioPegar()
	{		
		String atrValor1 = null;
		String atrValor2 = null;
		String atrValor3 = null;
		// Consultamos los documentos copiados por el usuario
		copiados.removeAll(copiados); //vaciamos copiados
		CopiaPegaManager copiapegaManager = new CopiaPegaManager();
		copiados.addAll(copiapegaManager.listaCopiados(sessionMap.get("usuarioId").toString()));
		Documento documento;
		DocumentoManager documentoManager = null;
		TipoManager tipoManager = null;
		//Seleccionamos valores de atributos personalizados del tipo de cada documento para copiarlos en el nuevo documento
		SubtipoManager subtipoManager = null;
		for (CopiaPega copiado : copiados)
		{
			documentoManager = new DocumentoManager();
			//Copiamos los datos generales del documento
			documento = documentoManager.getDocumento(copiado.getCopDocumentoId());
			//Creamos un nuevo documento
			documento.setDocIdentificador(0);
			documento.setDocCarpetaId(selectCarpeta); //docCarpetaId
			//Por si fue copiado cuando estaba bloqueado
			documento.setDocUsuarioBloq(null); //docUsuarioBloq
			documento.setDocFechaBloq(null); //docFechaBloq
			//Propietario actual
			documento.setDocPropietarioId(sessionMap.get("usuarioId").toString());
			//Fecha actual en milisegundos
			Date hoy = new Date(new java.util.Date().getTime());
			documento.setDocFechaAlta(hoy);
			//Creamos en la base de datos el nuevo documento
			documentoManager = new DocumentoManager();
			documentoManager.crearDocumento(documento);
			
			
			tipoManager = new TipoManager();
			atributos = tipoManager.listaAtributos(documento.getDocTipoId());
			//Guardamos los valores de los atributos personalizados del nuevo documento
			try {
				subtipoManager = new SubtipoManager();
				atributos = subtipoManager.getValoresAtributos(copiado.getCopDocumentoId(), documento.getDocTipoId(), atributos);
				int pos = 0;
				atrValor1 = null;
				atrValor2 = null;
				atrValor3 = null;
				for (Atributo atributo : atributos)
				{
					pos++;
					if (pos == 1)
						atrValor1 = atributo.getAtrColumna();
					if (pos == 2)
						atrValor2 = atributo.getAtrColumna();
					if (pos == 3)
						atrValor3 = atributo.getAtrColumna();
				}
    			tipoManager = new TipoManager();
    			atributos = tipoManager.listaAtributos(documento.getDocTipoId());
    			subtipoManager = new SubtipoManager();
    			tipoManager = new TipoManager();
    			subtipoManager.insertarValoresAtributos(documento.getDocIdentificador(), tipoManager.getTipo(documento.getDocTipoId()).getTipNombre(), atributos, atrValor1, atrValor2, atrValor3);
    		} catch (SQLException e) {
    			//Borramos el documento ya creado si fallan las inserciones
    			documentoManager = new DocumentoManager();
    			documentoManager.borrarDocumento(documento);
    			this.addFieldError("Error SQL", "Error SQL en opcionFormularioPegar(): " + e.getMessage());
    			continue;
    		}catch (Exception e) {
    			//Borramos el documento ya creado si fallan las inserciones
    			documentoManager = new DocumentoManager();
    			documentoManager.borrarDocumento(documento);
    			this.addFieldError("Error", "Error en opcionFormularioPegar(): " + e.getMessage());
    			continue;
    		}

			File file1 = new File(sessionMap.get("rutaficheros").toString() + "/contenido" + copiado.getCopDocumentoId() + "." + documento.getDocFormato());
			File file2 = new File(sessionMap.get("rutaficheros").toString() +"/contenido" + documento.getDocIdentificador() + "." + documento.getDocFormato());
			if (file1.exists())
			{
				// Añadimos el contenido
				try {
					Files.copy(file1.toPath(), file2.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
				} catch (IOException e) {
					this.addFieldError("Error", "Error IOException en opcionFormularioPegar(): " + e.getMessage());
				}
			}
			
			//Borramos el documento de la lista de copiados
			copiapegaManager = new CopiaPegaManager();
			copiapegaManager.borrarCopiaPega(copiado);
		}
		if (this.getFieldErrors().size() <= 0)
		{
			if (copiados.isEmpty())
				addActionMessage("No tiene documentos en el portapapeles");
			else
				addActionMessage("Documento/s copiados");
		}
		//Borramos tipo/atributos/nombre/descripcion/formato
		this.documento = null;
		tiposSelect = null;
		atrPersValor1 = null;
		atrPersValor2 = null;
		atrPersValor3 = null;
		nombreCarpeta = null;
		ListIterator<Atributo> atrli = atributos.listIterator();
		Atributo atributo;
		while(atrli.hasNext())
		{
			atributo = atrli.next();
			atributo.setAtrColumna("");
		}
		//Actualizamos la lista de documentos de la carpeta seleccionada
		documentos.removeAll(documentos); //vaciamos documentos
		documentoManager = new DocumentoManager();
		documentos.addAll(documentoManager.listaDocumentos(getSelectCarpeta()));

		resultLista = SUCCESS;
		return resultLista;
	}

	//Validaciones
	@RequiredStringValidator(message = "Nombre documento obligatorio", fieldName = "documento.docNombre", trim = true)
	public String getDocNombre()
	{
		return documento.getDocNombre();
	}
	@RequiredStringValidator(message = "Descripción obligatoria", fieldName = "documento.docDescripcion", trim = true)
	public String getDocDescripcion()
	{
		return documento.getDocDescripcion();
	}
	@RequiredStringValidator(message = "Formato obligatorio", fieldName = "documento.docFormato", trim = true)
	public String getDocFormato()
	{
		return documento.getDocFormato();
	}
	//Para que no deje seleccionar el primero, que es un blanco
	@RequiredStringValidator(message = "Tipo documental obligatorio", fieldName = "tiposSelect", trim = true)
	public String getTiposSelect()
	{
		return tiposSelect;
	}
	//Resto de propiedades sin validación
	public int getSelectCarpeta()
	{
		return selectCarpeta;
	}
	public void setSelectCarpeta(int selectCarpeta)
	{
		this.selectCarpeta = selectCarpeta;
	}
	public int getSelectDocumento()
	{
		return selectDocumento;
	}
	public void setSelectDocumento(int selectDocumento)
	{
		this.selectDocumento = selectDocumento;
	}	
	public Documento getDocumento()
	{
		return documento;
	}
	public void setDocumento(Documento documento)
	{
		this.documento = documento;
	}

	public String getSelectAccion()
	{
		return selectAccion;
	}
	public void setSelectAccion(String selectAccion)
	{
		this.selectAccion = selectAccion;
	}
    public String getType()
    {
        return type;
    }
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getFilename() {
        return filename;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
	@RequiredFieldValidator(message = "Sesión ha expirado.", fieldName = "sessionMap")
	public Map<String, Object> getSessionMap()
	{
		return this.sessionMap;
	}
	@Override
	public void setSession(Map<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}
	public String getAtrPersValor1()
	{
		return atrPersValor1;
	}
	public void setAtrPersValor1(String atrPersValor1)
	{
		this.atrPersValor1 = atrPersValor1;
	}
	public String getAtrPersValor2()
	{
		return atrPersValor2;
	}
	public void setAtrPersValor2(String atrPersValor2)
	{
		this.atrPersValor2 = atrPersValor2;
	}
	public String getAtrPersValor3()
	{
		return atrPersValor3;
	}
	public void setAtrPersValor3(String atrPersValor3)
	{
		this.atrPersValor3 = atrPersValor3;
	}
	public List<Documento> getDocumentos()
	{
		return documentos;
	}
	public int getDocCarpetaId()
	{
		return documento.getDocCarpetaId();
	}
	public List<Carpeta> getCarpetas()
	{
		return carpetas;
	}
	public List<Atributo> getAtributos()
	{
		return atributos;
	}
	public List<Tipo> getTipos()
	{
		return tipos;
	}
	public List<String> getTiposNombre()
	{
		return tiposNombre;
	}
	public List<String> getLsTiposBusqueda()
	{
		return lsTiposBusqueda;
	}
	public String getNombreCarpeta()
	{
		return nombreCarpeta;
	}
	public void setNombreCarpeta(String nombreCarpeta)
	{
		this.nombreCarpeta = nombreCarpeta;
	}
	public void setTiposSelect(String tiposSelect)
	{
		this.tiposSelect = tiposSelect;
	}
	public String getTiposBusqueda()
	{
		return tiposBusqueda;
	}
	public void setTiposBusqueda(String tiposBusqueda)
	{
		this.tiposBusqueda = tiposBusqueda;
	}
	public String getNombreBusqueda()
	{
		return nombreBusqueda;
	}
	public void setNombreBusqueda(String nombreBusqueda)
	{
		this.nombreBusqueda = nombreBusqueda;
	}
	public Date getDocFechaAlta()
	{
		return documento.getDocFechaAlta();

	}
	public void setDocFechaAlta(Date docFechaAlta)
	{
		this.documento.setDocFechaAlta(docFechaAlta);
	}
}
